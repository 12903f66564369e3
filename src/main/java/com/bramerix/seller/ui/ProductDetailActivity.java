/*
 * Shows one product's detail with its seller, a share action, a favorite toggle and a chat entry.
 * The detail arrives either as a parcelable extra or from a background fetch by id. showDetail
 * then places ProductDetailFragment in the content area, fills the seller card and sets the
 * favorite view. Favorite changes are queued as jobs, and their outcome comes back through the
 * onEventMainThread handlers, which clear the progress and update the view. Share, favorite and
 * chat all read the shared detail field and check it before acting.
 */
package com.bramerix.seller.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bramerix.seller.R;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.im.AVIMConvesationHelper;
import com.bramerix.seller.jobs.CancelCollectClothJob;
import com.bramerix.seller.jobs.CollectClothJob;
import com.bramerix.seller.jobs.events.DoCancelClothEvent;
import com.bramerix.seller.jobs.events.DoCollectClothEvent;
import com.bramerix.seller.pojo.ClothDetail;
import com.bramerix.seller.pojo.User;
import com.bramerix.seller.pojo.wrapper.ObjectWrapper;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.ui.fragment.ProductDetailFragment;
import com.bramerix.seller.utils.SingleTapListener;
import com.bramerix.seller.utils.Utils;
import com.bramerix.seller.views.ShareDialog;
import com.bramerix.service.utils.ToastUtils;

public class ProductDetailActivity extends BaseActivity {

    private View collectProgress;
    private View collectButton;
    private TextView favoriteText;
    private View loadingView;

    /**
     * Null until the extra is read or the fetch succeeds. updateFavoriteView writes myFavorites
     * back into it, and the favorite click reads that value.
     */
    ClothDetail detail = null;

    /**
     * The parcelable "extra_data" wins over "extra_obj_id". With neither extra, nothing loads and
     * detail stays null. The id path returns before the data arrives.
     */
    private void loadDetailFromIntent() {
        if (getIntent().hasExtra("extra_data")) {
            detail = getIntent().getParcelableExtra("extra_data");
            showDetail(detail);
        } else if (getIntent().hasExtra("extra_obj_id")) {
            fetchDetail(getIntent().getStringExtra("extra_obj_id"));
        }
    }

    private void showDetail(ClothDetail d) {

        if (d == null) return;

        this.detail = d;

        Bundle b = new Bundle();
        // the fragment shows the product as the newer Cloth
        b.putParcelable("extra_data", d.toCloth());
        b.putInt("extra_footer", 60);
        b.putBoolean("extra_has_similar",true);
        // commitAllowingStateLoss keeps the replace from throwing when it runs from the fetch
        // callback after the activity's state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, Fragment.instantiate(getApplicationContext(),
                ProductDetailFragment.class.getName(), b)).commitAllowingStateLoss();

        final User u = d.user;
        if (u != null) {
            ImageView headView=(ImageView) findViewById(R.id.user_head);
            // An empty shopUrl uses the bundled default avatar instead of loading an image.
            if(!TextUtils.isEmpty(u.shopUrl)) {
                ImageLoader.getInstance().displayImage(Utils.resolveUrl(u.shopUrl), headView);
            }else{
                headView.setImageResource(R.drawable.im_default_user_avatar);
            }
            ((TextView) findViewById(R.id.user_name)).setText(u.company);
            ((TextView) findViewById(R.id.user_phone)).setText(Utils.formatPhone(u.tel));
            findViewById(R.id.user_info_layout).setOnClickListener(new SingleTapListener() {

                @Override
                protected void onSingleClick(View v) {
                    Intent userDetailIntent = new Intent(getContext(), IMUserInfoActivity.class);
                    // the card reads the newer User: it goes by id
                    userDetailIntent.putExtra("user_id", u.id);
                    startActivity(userDetailIntent);
                }
            });
        } else {
            ToastUtils.showMessage("用户为空");
        }
        // Any positive count shows as favorited, and updateFavoriteView then stores it back as
        // exactly 1.
        updateFavoriteView(d.myFavorites > 0);
    }

    /**
     * On error the exception is printed, a short message is shown and no chat opens. The title
     * falls back to u.name when nickName is empty.
     */
    private void startChatWith(final User u) {
        AVIMConvesationHelper.checkThereIsAnExistConversationWith(u.id, new AVIMConversationCreatedCallback() {
            @Override
            public void done(AVIMConversation avimConversation, AVIMException e) {
                if (e != null) {
                    e.printStackTrace();
                    ToastUtils.showMessage("打开会话失败，请稍后重试");
                } else {
                    Intent chatIntent = new Intent(getContext(), ChatActivity.class);
                    chatIntent.putExtra("conversation_id", avimConversation.getConversationId());
                    // the chat's link row reads the newer Cloth
                    chatIntent.putExtra("extra_object", detail.toCloth());
                    chatIntent.putExtra("extra_object_type", 1);
                    chatIntent.putExtra("extra_title", TextUtils.isEmpty(u.nickName) ? u.name : u.nickName);
                    chatIntent.putExtra("user_id", u.id);
                    chatIntent.putExtra("user_avatar", u.headUrl);
                    chatIntent.putExtra("user_type", u.type);
                    startActivity(chatIntent);
                }
            }
        });
    }

    private void fetchDetail(String id) {
        new GetClothDataTask().execute(id);
    }

    /**
     * Sets the label, text color and top icon for the state, and mirrors it into
     * detail.myFavorites. Requires detail to be non-null.
     */
    private void updateFavoriteView(boolean isFavorite) {
        if (!isFavorite) {
            favoriteText.setText("收藏");
            favoriteText.setTextColor(Color.parseColor("#999999"));
            favoriteText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable
                    .ic_product_favorite, 0, 0);
            detail.myFavorites = 0;
        } else {
            favoriteText.setText("已收藏");
            favoriteText.setTextColor(getResources().getColor(R.color.secondary_text));
            favoriteText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable
                    .ic_product_favorited, 0, 0);
            detail.myFavorites = 1;
        }
    }

    private void shareDetail(ClothDetail clothDetail) {
        String clothImgUrlStr=clothDetail.imgUrl;
        if(!TextUtils.isEmpty(clothImgUrlStr)) {
            // imgUrl holds comma-separated URLs, and only the first is shared, resized to 300 for
            // both the thumbnail and the linked image. An empty imgUrl opens no dialog.
            final String[] imgArray = clothImgUrlStr.split(",");
            // loadImageSync loads on the calling thread, so the dialog opens only after the image
            // arrives or fails. A null bitmap falls back to the launcher icon.
            Bitmap imgBitmap = ImageLoader.getInstance().loadImageSync(Utils.getResizedUrl(imgArray[0], 300));
            if (imgBitmap == null) {
                imgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            }
            new ShareDialog.Builder(this)
                    .setTitle("布易帮我找到了这块布料")
                    .setContent(String.format("%s%s，价格%s，幅宽%s。（以前我都不敢相信找版竟然能这么轻松）", clothDetail.mark, clothDetail.title, clothDetail.price, clothDetail.width))
                    .setThumbnail(imgBitmap)
                    .setImageUrl(Utils.getResizedUrl(imgArray[0], 300))
                    .setTargetUrl(Utils.getBaseUrl() + "/weixin/Cloth/show/id/" + clothDetail.id)
                    .build().dialog.show();
        }
    }

    private void findViews() {
        collectProgress = findViewById(R.id.favorite_progress);
        collectButton = findViewById(R.id.favorite_layout);
        favoriteText = (TextView) findViewById(R.id.favorite_text);
        loadingView = findViewById(R.id.loading_view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);

        findViews();
        loadDetailFromIntent();

        // Only the extra path has detail at this point. After a fetch it is still null, so the
        // title stays unchanged, and categories other than 0 and 1 also keep it.
        if(detail!=null) {
            if (detail.category == 0) {
                actionBar.setTitle("面料详情");
            } else if (detail.category == 1) {
                actionBar.setTitle("辅料详情");
            }
        }

        actionBar.addIconAction(getResources().getDrawable(R.drawable.ic_action_share), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(detail!=null){
                    shareDetail(detail);
                }
            }
        });

        findViewById(R.id.favorite_layout).setOnClickListener(new SingleTapListener() {

            @Override
            protected void onSingleClick(View v) {
                // A logged-out user is sent to login. When logged in, a myFavorites value above 0
                // cancels the favorite, and otherwise it collects.
                if (preferences.isLoggedIn()) {
                    if (detail != null) {
                        if (detail.myFavorites > 0) {
                            cancelCollect(detail.id);
                        } else {
                            collectCloth(detail.id);
                        }
                    } else {
                        ToastUtils.showMessage("用户为空");
                    }
                } else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        findViewById(R.id.chat_layout).setOnClickListener(new SingleTapListener() {

            @Override
            protected void onSingleClick(View v) {
                if (preferences.isLoggedIn()) {
                    // The chat needs both the detail and its user, since it opens with that user's
                    // id.
                    if (detail != null && detail.user != null) {
                        startChatWith(detail.user);
                    } else {
                        ToastUtils.showMessage("用户为空");
                    }
                } else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Progress is hidden and the button re-enabled whatever the outcome. Status 1 is success;
     * otherwise event.message is shown as the message.
     */
    public void onEventMainThread(DoCancelClothEvent event) {
        collectProgress.setVisibility(View.GONE);
        collectButton.setEnabled(true);
        if (event.status == 1) {
            updateFavoriteView(false);
        } else {
            Toast.makeText(this, event.message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handled like the cancel event, except that status 1 marks the item as favorited.
     */
    public void onEventMainThread(DoCollectClothEvent event) {
        collectProgress.setVisibility(View.GONE);
        collectButton.setEnabled(true);
        if (event.status == 1) {
            updateFavoriteView(true);
        } else {
            Toast.makeText(this, event.message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows progress and disables the button until a DoCancelClothEvent reaches its handler. The
     * login check is repeated here, and when logged out nothing happens and the button stays
     * enabled.
     */
    final void cancelCollect(String id) {
        if (preferences.isLoggedIn()) {
            collectProgress.setVisibility(View.VISIBLE);
            collectButton.setEnabled(false);
            CancelCollectClothJob job = new CancelCollectClothJob();
            job.setUserId(preferences.getUser().getId());
            job.setClothId(id);
            jobManager.addJob(job);
        }
    }

    /**
     * Same flow as cancelCollect, but with a CollectClothJob that ends in a DoCollectClothEvent.
     */
    private void collectCloth(String id) {
        if (preferences.isLoggedIn()) {
            collectProgress.setVisibility(View.VISIBLE);
            collectButton.setEnabled(false);
            CollectClothJob job = new CollectClothJob();
            job.setUserId(preferences.getUser().getId());
            job.setClothId(id);
            jobManager.addJob(job);
        }
    }

    /**
     * onPreExecute shows the loading view, and doInBackground calls the API off the main thread.
     * onPostExecute then hands the result to handleResult on the main thread.
     */
    class GetClothDataTask extends AsyncTask<String, Void, ObjectWrapper<ClothDetail>> {

        protected ObjectWrapper<ClothDetail> requestCloth(String... params) {
            return new Api().getClothDetail(params[0]);
        }

        protected void handleResult(ObjectWrapper<ClothDetail> result) {
            super.onPostExecute(result);
            // A null wrapper, or any success value other than 1, shows the error state. Only
            // success fills detail and hides the loading view.
            if (result != null && result.success == 1) {
                detail = result.obj;
                showDetail(detail);
                hideLoading();
            } else {
                showLoadError();
            }
        }

        @Override
        protected ObjectWrapper<ClothDetail> doInBackground(String... params) {
            return requestCloth(params);
        }

        @Override
        protected void onPostExecute(ObjectWrapper<ClothDetail> result) {
            handleResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingView();
        }
    }

    final void showLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
        ProgressBar progressBar = (ProgressBar) loadingView.findViewById(R.id.progress);
        TextView status = (TextView) loadingView.findViewById(R.id.status);
        progressBar.setVisibility(View.VISIBLE);
        status.setText("正在加载…");
    }

    final void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    final void showLoadError() {
        loadingView.setVisibility(View.VISIBLE);
        ProgressBar progressBar = (ProgressBar) loadingView.findViewById(R.id.progress);
        TextView status = (TextView) loadingView.findViewById(R.id.status);
        // INVISIBLE rather than GONE keeps the bar's space in the layout while the error text
        // replaces the loading text.
        progressBar.setVisibility(View.INVISIBLE);
        status.setText("加载失败…");
    }
}
