/*
 * Shows one buying demand: a header with photos, voice note, status, quantity, time, place,
 * description and buyer, plus a paged list of accepting sellers' replies below it.
 * onActivityCreated builds the list, header and footers, starts the voice-cache lookup, binds the
 * header and requests the overview. Background jobs report back through the onEventMainThread
 * handlers, which refill the adapter, the accepted-shops strip and the cached voice path. The page
 * counter, the footer state and voicePath are shared between the scroll listener, the job
 * callbacks and the voice button.
 */
package com.bramerix.seller.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.makeramen.roundedimageview.RoundedImageView;
import com.bramerix.seller.R;
import com.bramerix.seller.jobs.DownloadVoiceJob;
import com.bramerix.seller.jobs.GetDemandReplaysJob;
import com.bramerix.seller.jobs.GetDemandUserInfoJob;
import com.bramerix.seller.jobs.OverviewNeedsJob;
import com.bramerix.seller.jobs.events.GetDemandReplaysEvent;
import com.bramerix.seller.jobs.events.GetDemandUserInfoEvent;
import com.bramerix.seller.pojo.BuyerUser;
import com.bramerix.seller.pojo.ReplyUser;
import com.bramerix.seller.pojo.RequestCloth;
import com.bramerix.seller.pojo.User;
import com.bramerix.seller.ui.AcceptCommodityDemandActivity;
import com.bramerix.seller.ui.AcceptNeedsActivity;
import com.bramerix.seller.ui.IMUserInfoActivity;
import com.bramerix.seller.ui.adapter.ImageSliderAdapter;
import com.bramerix.seller.ui.adapter.NeedsAcceptAdapter;
import com.bramerix.seller.ui.base.BaseFragment;
import com.bramerix.service.utils.MeasureUtils;
import com.bramerix.seller.utils.MediaPlayerWrapper;
import com.bramerix.seller.utils.SimpleMediaCallback;
import com.bramerix.seller.utils.SingleTapListener;
import com.bramerix.seller.utils.TimeUtils;
import com.bramerix.service.utils.ToastUtils;
import com.bramerix.seller.utils.Utils;
import com.bramerix.seller.views.DemandDescriptionView;
import com.bramerix.seller.views.HorizontalDemandAcceptedView;
import com.bramerix.seller.views.LoadingFooterView;
import com.bramerix.seller.views.RoundPlayerButton;
import com.bramerix.service.dao.VoiceCacher;
import com.bramerix.service.dao.tables.VoiceCache;
import com.bramerix.service.jobs.events.AcceptNeedsEvent;
import com.bramerix.service.jobs.events.DoCancelAcceptEvent;
import com.bramerix.service.jobs.events.UpdateAcceptNeedsEvent;
import com.bramerix.service.jobs.events.VoiceDownloadEvent;
import com.bramerix.service.pojo.Tag;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.nereo.pageindicator.CirclePageIndicator;

/**
 * Several fields are package-private so the nested GetVoiceCacheTask can reach voiceCacher,
 * jobManager and voicePath through its fragment reference.
 */
public class DemandDetailFragment extends BaseFragment {

    private ListView listView;
    private NeedsAcceptAdapter adapter;
    private View headerView;
    LoadingFooterView footerView;
    /**
     * Page of replies last requested or received; loadNextPage advances it and
     * GetDemandReplaysEvent overwrites it with the page the server answered for.
     */
    private int page = 1;

    MediaPlayerWrapper player;
    private HorizontalDemandAcceptedView acceptedView;

    VoiceCacher voiceCacher;
    RequestCloth cloth;
    /**
     * Local file of the voice note once the cache lookup or a download has found one; stays null
     * until then, and the voice button streams the remote URL while it is empty.
     */
    String voicePath;

    private View createHeaderView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.layout_header_demand_detail, null, false);
    }

    /**
     * Builds a blank 61dp row added as the last footer, so the last reply is not hidden behind
     * anything laid over the bottom of the list.
     */
    private View createSpacerView() {
        View spacerView = new View(getActivity());
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                MeasureUtils.dpToPx(getActivity(), 61));
        spacerView.setLayoutParams(lp);
        return spacerView;
    }

    /**
     * Joins tag names with the one-character separator and then cuts the trailing separator, e.g.
     * names A and B give A、B. A null or empty list gives an empty string.
     */
    private String joinTagNames(ArrayList<Tag> subTag) {
        String tagNameText = "";
        if (null != subTag) {
            StringBuilder tagSb = new StringBuilder();
            for (Tag sTag : subTag) {
                tagSb.append(sTag.name).append("、");
            }
            // The length check prevents substring(0, -1) when the list was empty.
            if (tagSb.length() > 0) {
                tagNameText = tagSb.substring(0, tagSb.length() - 1);
            }
        }
        return tagNameText;
    }

    /**
     * Results arrive later as a GetDemandReplaysEvent, not as a return value.
     */
    private void loadReplies(int page, String id) {

        // Setting LOADING first also stops the scroll listener from firing another request, since
        // it loads only in the SUCCESS state.
        footerView.setState(LoadingFooterView.State.LOADING);
        GetDemandReplaysJob job = new GetDemandReplaysJob(getActivity(), id);
        com.bramerix.service.pojo.User user = preferences.getUser();
        // The user id is sent only when one is stored; otherwise the job goes out without it.
        if (null != user) {
            job.setUserId(user.getId());
        }
        job.setPage(page);
        jobManager.addJob(job);
    }

    /**
     * Looks up a cached copy of the voice note off the main thread and, on a miss, queues a
     * download; nothing happens without both a URL and a non-zero duration.
     */
    private void loadVoice(RequestCloth cloth) {
        if (null != cloth && !TextUtils.isEmpty(cloth.voiceUrl) && cloth.voiceTime != 0) {
            // This base-URL form is the key the cache is searched and the download is queued
            // under.
            String voiceUrl = Utils.getBaseUrl() + cloth.voiceUrl;
            new GetVoiceCacheTask(this, voiceUrl, cloth.id).execute();

        }
    }

    /**
     * Rebuilds the description rows from the demand's tag tree: only the first top-level tag is
     * read, its first child gives the category row, and each of that child's own children becomes
     * a row named by the tag, with its value being the joined names of its children.
     */
    private void fillDescription(DemandDescriptionView descriptionView, RequestCloth data) {
        // With null data the view is not cleared, so its visibility below depends on the rows it
        // already holds.
        if (null != data) {
            descriptionView.clearProperties();
            if (!TextUtils.isEmpty(data.name)) {//编号
                descriptionView.addProperty("编号:", data.name);
            }

            if (null != data.tagArray && data.tagArray.size() > 0) {
                // 取第一个类别。

                Tag categoryTag = data.tagArray.get(0);
                if (null != categoryTag.value && categoryTag.value.size() > 0) {
                    Tag t = categoryTag.value.get(0);
                    descriptionView.addProperty("品类:", t.name);

                    if (null!=t.value && t.value.size() > 0) {
                        for (Tag subTag : t.value) {
                            String columnName = subTag.name;
                            String columnValue = joinTagNames(subTag.value);
                            descriptionView.addProperty(columnName + ":", columnValue);
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(data.content)) {
                descriptionView.addProperty("留言:", data.content);
            }
        }

        // Hides the whole block when no row was added, e.g. no name, no tags and no message.
        if (descriptionView.getChildCount() == 0) {
            descriptionView.setVisibility(View.GONE);
        } else {
            descriptionView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills every header widget from the demand and, depending on whether this seller has replied,
     * either starts loading replies or drops the loading footer. It needs headerView and player to
     * exist, so onActivityCreated calls it only after creating both.
     */
    private void bindView(final RequestCloth cloth) {
        if (null == headerView || null == cloth) {
            return;
        }

        // 商品需求图片
        ViewPager photoPager = (ViewPager) headerView.findViewById(R.id.photoslider);
        CirclePageIndicator photoIndicator = (CirclePageIndicator) headerView.findViewById(R.id.sliderindicator);

        // 商品需求语音按钮
        final RoundPlayerButton voiceBtn = (RoundPlayerButton) headerView.findViewById(R.id.btn_voice);

        TextView demandStatusText = (TextView) headerView.findViewById(R.id.demand_status);
        TextView demandQuantityText = (TextView) headerView.findViewById(R.id.demand_quantity);
        TextView demandLocText = (TextView) headerView.findViewById(R.id.demand_location);
        TextView demandTimestampText = (TextView) headerView.findViewById(R.id.demand_timestamp);

        acceptedView = (HorizontalDemandAcceptedView) headerView.findViewById(R.id.mainview);

        DemandDescriptionView descriptionView = (DemandDescriptionView)
                headerView.findViewById(R.id.demand_description);
        View userLayout = headerView.findViewById(R.id.layout_user);
        RoundedImageView userIcon = (RoundedImageView) headerView.findViewById(R.id.icon);
        TextView userNickname = (TextView) headerView.findViewById(R.id.nickname);

        ImageSliderAdapter sliderAdapter = new ImageSliderAdapter(getActivity());

        if(!TextUtils.isEmpty(cloth.imgUrl)) {
            // 设置商品需求中的图片
            List<String> imgUrlList = splitImageUrls(cloth.imgUrl);
            // A value made only of commas splits to an empty list, which this size check leaves
            // without a pager adapter.
            if (null != imgUrlList && imgUrlList.size() > 0) {
                sliderAdapter.thumbSize = 300;
                sliderAdapter.setUrls(imgUrlList);
                photoPager.setAdapter(sliderAdapter);
                photoIndicator.setViewPager(photoPager);
                // With one photo there is nothing to page through, so the dot indicator is hidden.
                if (imgUrlList.size() == 1) {
                    photoIndicator.setVisibility(View.GONE);
                }
            }
        }

        if (!TextUtils.isEmpty(cloth.voiceUrl) && cloth.voiceTime != 0) {
            // Relative "/upload..." paths go through Utils.resolveUrl. Any other value is used as given.
            final String voiceUrl = cloth.voiceUrl.startsWith("/upload") ? Utils.resolveUrl(cloth.voiceUrl) : cloth.voiceUrl;

            // The callback is installed on the shared player once per bind and keeps the button's
            // playing/stopped look in step with playback.
            player.callback = new SimpleMediaCallback() {
                @Override
                public void onPlaybackCompleted() {
                    voiceBtn.showStopped();
                }

                // This progress overload resets the button to stopped after calling the base
                // behaviour.
                @Override
                public void onProgress(int lastState) {
                    super.onProgress(lastState);
                    voiceBtn.showStopped();
                }

                @Override
                public void onProgress(int duration, int progress) {
                    super.onProgress(duration, progress);
                }

                @Override
                public void onStart() {
                    voiceBtn.showPlaying();
                }

                @Override
                public void onError() {
                    super.onError();
                    voiceBtn.showStopped();
                    ToastUtils.showMessage("audio file error");
                }
            };

            voiceBtn.setVisibility(View.VISIBLE);
            voiceBtn.setDuration(cloth.voiceTime);
            voiceBtn.setOnClickListener(new SingleTapListener() {

                @Override
                protected void onSingleClick(View v) {
                    // Tapping toggles: from STOPPED it loads a source and starts, from any other
                    // state it stops. The cached local file is preferred when voicePath has been
                    // set, otherwise the resolved remote URL is streamed.
                    if (player.state == MediaPlayerWrapper.State.STOPPED) {
                        if (TextUtils.isEmpty(voicePath)) {
                            player.setDataSource(voiceUrl);
                        } else {
                            player.setDataSource(voicePath);
                        }
                        player.start();
                    } else {
                        player.stop();
                    }
                }
            });
        } else {
            voiceBtn.setVisibility(View.GONE);
        }

        // Only the codes -1, -2, 1 and 2 have labels; any other status leaves the text as the
        // layout set it.
        switch (cloth.status) {
            case -1:
                demandStatusText.setText("已删除");
                break;
            case -2:
                demandStatusText.setText("被管理员删除");
                break;
            case 1:
                demandStatusText.setText("寻找中");
                break;
            case 2:
                demandStatusText.setText("已找到");
                break;
        }

        // Builds HTML so the word, the number and the unit get different colours; e.g. num 50 with
        // no unit shows 50 followed by an empty unit span. A zero or negative num shows the
        // undetermined-quantity text instead.
        if (cloth.num > 0) { // 采购数量
            String numUnit = TextUtils.isEmpty(cloth.numUnit) ? "" : cloth.numUnit;
            String quantityText = String.format("<font color=\"#333333\">采购</font> " +
                            "<b><font color=\"#EE745C\">%d</font></b> " +
                            "<font color=\"#333333\">%s</font>",
                    cloth.num, numUnit);
            demandQuantityText.setText(Html.fromHtml(quantityText));
        } else {
            String quantityText = "<font color=\"#333333\">采购</font> <b><font color=\"#EE745C\">数量待定</font></b> <font color=\"#333333\"></font>";
            demandQuantityText.setText(Html.fromHtml(quantityText));
        }

        TimeUtils timeUtils = new TimeUtils();
        demandTimestampText.setText(timeUtils.formatTime(cloth.topTimeString));

        demandLocText.setText(cloth.loc);

        // 需求描述
        fillDescription(descriptionView, cloth);

        // Without a buyer object the avatar, nickname and click handler are left as laid out.
        if (null != cloth.user) {

            userLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Buyer details open only for a seller who has already accepted. Otherwise the
                    // dialog offers to accept.
                    if (cloth.myReplies > 0) {
                        Intent intent = new Intent(getActivity(), IMUserInfoActivity.class);
                        intent.putExtra("user_data", cloth.user);
                        startActivity(intent);
                    } else {
                        // 未接单则弹出接单窗口
                        new AlertDialog.Builder(getActivity())
                                .setMessage("仅接单商家能查看采购商信息")
                                .setPositiveButton("接单", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // the quote page of the demand's category, as editDemand
                                        // opens it, for a new quote
                                        Intent intent = new Intent(getActivity(), cloth.category == 1
                                                ? AcceptNeedsActivity.class : AcceptCommodityDemandActivity.class);
                                        intent.putExtra("data", cloth.toBuy());
                                        startActivity(intent);
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                }
            });


            // 头像
            Picasso.with(getActivity()).load(Utils.getResizedUrl(cloth.user.headUrl, 200))
                    .placeholder(R.drawable.buyer_user_icon).error(R.drawable.buyer_user_icon)
                    .into(userIcon);
            userNickname.setText(cloth.user.nickName);
            // Levels 1 to 5 each put a badge to the right of the nickname; any other level clears
            // the compound drawables.
            switch (cloth.user.myLevel) {
                case 1:
                    userNickname.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.v_weixin, 0);
                    break;
                case 2:
                    userNickname.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.v_weibo, 0);
                    break;
                case 3:
                    userNickname.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.v_sns, 0);
                    break;
                case 4:
                    userNickname.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.master_icon, 0);
                    break;
                case 5:
                    userNickname.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.s_user, 0);
                    break;
                default:
                    userNickname.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    break;
            }
        }

        // Also queues the accepted-users lookup when the demand has replies.
        updateRepliesVisibility(cloth);

        // Only a seller who has replied loads the reply list; otherwise the loading footer is
        // taken out so no spinner is shown for a list that is never fetched.
        if (cloth.myReplies > 0) {
            loadFirstPage(cloth.id);
        } else {
            listView.removeFooterView(footerView.footerView);
        }
    }

    private void loadFirstPage(String id) {
        loadReplies(1, id);
    }

    /**
     * Shows either the empty-replies view or the accepted-shops container depending on the total
     * reply count, and on the second case requests the shops through loadUserInfo. Called again
     * after accept and cancel events, so the count must already be updated.
     */
    private void updateRepliesVisibility(RequestCloth cloth) {

        View noReplyView = headerView.findViewById(R.id.no_reply_view);
        View myRepliesView = headerView.findViewById(R.id.layout_demand_accept_container);

        if (cloth.replies > 0) {
            noReplyView.setVisibility(View.GONE);
            myRepliesView.setVisibility(View.VISIBLE);
            loadUserInfo(cloth.id);
        } else {
            noReplyView.setVisibility(View.VISIBLE);
            myRepliesView.setVisibility(View.GONE);
        }
    }

    /**
     * Increments before requesting, so the first scroll-triggered call after page 1 asks for page
     * 2.
     */
    private void loadNextPage(String id) {
        page++;
        loadReplies(page, id);
    }

    /**
     * Tags the job with this class's simple name so GetDemandUserInfoEvent can ignore answers
     * requested by other screens.
     */
    private void loadUserInfo(String id) {
        GetDemandUserInfoJob job = new GetDemandUserInfoJob(getActivity());
        job.setDemandId(id);
        job.setSimpleName(getClass().getSimpleName());
        jobManager.addJob(job);
    }

    /**
     * Split on commas; a trailing empty entry is dropped by String.split.
     */
    private static List<String> splitImageUrls(String imageUrls) {
        return Arrays.asList(imageUrls.split(","));
    }

    /**
     * Sent only for a logged-in user, since the job needs that user's id.
     */
    private void loadOverview(String id) {
        if (preferences.isLoggedIn()) {
            com.bramerix.service.pojo.User user = preferences.getUser();
            OverviewNeedsJob job = new OverviewNeedsJob(getActivity());
            job.setNeedsId(id);
            job.setUserId(user.getId());
            jobManager.addJob(job);
        }
    }

    /**
     * Reopens the quote page in edit mode with this seller's existing reply. The reply comes from
     * the adapter, so it is found only after the reply list has loaded; category 1 and 0 choose
     * the page, and any other category does nothing.
     */
    public void editDemand() {
        if (null != cloth) {
            // 当前接单者信息
            BuyerUser origin = adapter.findCurrentUser();
            if (null == origin) {
                ToastUtils.showMessage("你还未接单…");
            } else {
                if (cloth.category == 1) {
                    Intent intent = new Intent(getActivity(), AcceptNeedsActivity.class);
                    intent.putExtra("extra_type", "edit");
                    intent.putExtra("extra_original", origin.toReply());
                    intent.putExtra("data", cloth.toBuy());
                    startActivity(intent);
                } else if (cloth.category == 0) {
                    Intent intent = new Intent(getActivity(), AcceptCommodityDemandActivity.class);
                    intent.putExtra("extra_type", "edit");
                    intent.putExtra("extra_original", origin.toReply());
                    intent.putExtra("data", cloth.toBuy());
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.layout_demand_detail, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView = (ListView) findView(R.id.list);
        player = new MediaPlayerWrapper(getActivity());
        voiceCacher = new VoiceCacher(getActivity());

        cloth = getArguments().getParcelable("fragment_data");
        com.bramerix.service.pojo.User user = preferences.getUser();
        // The adapter gets the current user's id, which findCurrentUser later relies on to pick
        // this seller's reply.
        adapter = new NeedsAcceptAdapter(getActivity(), user.getId());
        adapter.setRequest(cloth);
        footerView = new LoadingFooterView(getActivity());

        headerView = createHeaderView();

        listView.addHeaderView(headerView);
        // The footer is removed later once the list ends or when this seller has not replied;
        // removeFooterView uses this same view object.
        listView.addFooterView(footerView.footerView);
        listView.addFooterView(createSpacerView()); // 占位符
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (absListView.getAdapter().getCount() > 0) {
                    boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;

                    if (loadMore && totalItemCount != 0 && footerView.state == LoadingFooterView.State.SUCCESS) {
                        loadNextPage(cloth.id);
                    }
                }
            }
        });

        // 加载音频播放数据。
        loadVoice(cloth);

        bindView(cloth);
        loadOverview(cloth.id);
    }

    /**
     * A successful accept reloads page 1 and updates the local counters so the header switches to
     * the replied state without refetching the demand.
     */
    public void onEventMainThread(AcceptNeedsEvent e) {
        if (e.status == 1) {
            loadFirstPage(e.acceptId);
            cloth.replies++;
            cloth.myReplies = 1;
            updateRepliesVisibility(cloth);
        }
    }

    /**
     * The server's message is preferred over the generic toast in both branches; on success the
     * counts are rolled back and the list is reloaded.
     */
    public void onEventMainThread(DoCancelAcceptEvent e) {
        if (e.status == 1) {
            if (TextUtils.isEmpty(e.message)) {
                Toast.makeText(getActivity(), R.string.alert_operation_done, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), e.message, Toast.LENGTH_SHORT).show();
            }
            loadFirstPage(e.acceptId);
            cloth.replies--;
            cloth.myReplies = 0;
            updateRepliesVisibility(cloth);
        } else {
            if (TextUtils.isEmpty(e.message)) {
                Toast.makeText(getActivity(), R.string.alert_operation_failure, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), e.message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Page 1 replaces the adapter's users and later pages append to them. The footer returns to
     * SUCCESS so scrolling can load again, or to END with the footer removed when the server
     * reports no more pages. A failure leaves ERROR, which stops further automatic loading.
     */
    public void onEventMainThread(GetDemandReplaysEvent e) {
        if (e.status == 1) {
            page = e.page;
            if (e.page == 1) {
                adapter.setUsers(e.replies);
            } else {
                adapter.addUsers(e.replies);
            }
            footerView.setState(LoadingFooterView.State.SUCCESS);

            if (!e.hasMore) {
                footerView.setState(LoadingFooterView.State.END);
                listView.removeFooterView(footerView.footerView);
            }

        } else {
            footerView.setState(LoadingFooterView.State.ERROR);
        }
    }

    public void onEventMainThread(GetDemandUserInfoEvent e) {
        // Answers requested by other screens carry a different simple name and are ignored.
        if (TextUtils.equals(getClass().getSimpleName(), e.simpleName)) {
            // Clears the old shop images first so a repeated lookup after accept or cancel does
            // not stack entries.
            acceptedView.itemContainer.removeAllViews();
            // the replying shops' images
            List<String> shopUrls = new ArrayList<>();
            if (e.users != null) {
                for (ReplyUser replyUser : e.users) {
                    shopUrls.add(replyUser.shopUrl);
                }
            }
            acceptedView.setData(shopUrls);
        }
    }

    public void onEventMainThread(UpdateAcceptNeedsEvent e) {
        if (e.status == 1) {
            loadFirstPage(e.acceptId);
        }
    }

    /**
     * A finished download stores the value the event carries as voicePath, which the voice button
     * then uses instead of the remote URL.
     */
    public void onEventMainThread(VoiceDownloadEvent e) {
        if (e.status == 1) {
            voicePath = e.voiceUrl;
        }
    }

    @Override
    public void onDestroy() {
        // The player exists only once onActivityCreated has run, hence the null check before
        // releasing it.
        if (null != player) {
            player.release();
        }
        super.onDestroy();
    }


    /**
     * Looks up the voice cache in the background and finishes on the main thread, where it either
     * queues a download or stores the cached file path on the fragment.
     */
    class GetVoiceCacheTask extends AsyncTask<String, Void, VoiceCache> {

        final DemandDetailFragment fragment;
        String url;
        String needsId;

        GetVoiceCacheTask(DemandDetailFragment fragment, String voiceUrl, String needsId) {
            this.fragment = fragment;
            this.url = voiceUrl;
            this.needsId = needsId;
        }

        /**
         * The params are ignored; the URL comes from the constructor.
         */
        protected VoiceCache loadCache(String... params) {
            return fragment.voiceCacher.findByUrl(url);
        }

        /**
         * Runs on the main thread via onPostExecute, so writing fragment.voicePath here happens on
         * the same thread as the event handlers and the click listener.
         */
        protected void onCacheLoaded(VoiceCache cache) {
            // On a miss the download runs as a job, and its result comes back through the
            // fragment's VoiceDownloadEvent handler.
            if (cache == null) {
                DownloadVoiceJob voiceJob = new DownloadVoiceJob(fragment.getActivity());
                voiceJob.setNeedsId(needsId);
                voiceJob.setVoiceUrl(url);
                fragment.jobManager.addJob(voiceJob);

                Log.d("Bramerix", "try to download voice file... @" + url);
            } else {

                fragment.voicePath = cache.path;
                Log.d("Bramerix", "use an exist voice file... @" + cache.path);
            }
        }

        /**
         * Only the cache query runs off the main thread.
         */
        @Override
        protected VoiceCache doInBackground(String... params) {
            return loadCache(params);
        }

        @Override
        protected void onPostExecute(VoiceCache cache) {
            onCacheLoaded(cache);
        }
    }

}
