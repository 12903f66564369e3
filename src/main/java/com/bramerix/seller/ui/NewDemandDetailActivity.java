/*
 * Shows one purchase demand to a seller and lets them favorite it, phone the buyer, and accept it
 * or cancel accepting it. onCreate takes a demand id from the intent, and loadDemand queues a
 * background job tagged with this class name. Results arrive in the onEventMainThread overloads,
 * which check that tag or the demand id before touching views. A successful demand result fills
 * the page and wires the buttons. If the seller has replied, it also chains a second job for the
 * accept-order details, whose id is kept in myAcceptOrderId for cancelling. Favorite and accept
 * results flip button states, and accept changes reload the demand.
 */
package com.bramerix.seller.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.bramerix.seller.Statistics;
import com.bramerix.seller.ui.adapter.ImageSliderAdapter;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.utils.TimeUtils;
import com.bramerix.seller.utils.Utils;
import com.bramerix.seller.views.DemandDescriptionView;
import com.bramerix.seller.views.HorizontalDemandAcceptedView;
import com.bramerix.seller.views.HorizontalScrollImageView;
import com.bramerix.seller.views.RoundPlayerButton;
import com.bramerix.service.Config;
import com.bramerix.service.jobs.CancelAcceptNeedJob;
import com.bramerix.service.jobs.CancelCollectDemandJob;
import com.bramerix.service.jobs.CollectDemandJob;
import com.bramerix.service.jobs.GetDemandInfoJob;
import com.bramerix.service.jobs.GetMyAcceptOrderDetailJob;
import com.bramerix.service.jobs.events.AcceptNeedsEvent;
import com.bramerix.service.jobs.events.DoCancelAcceptEvent;
import com.bramerix.service.jobs.events.DoCancelDemandCollectEvent;
import com.bramerix.service.jobs.events.DoCollectDemandEvent;
import com.bramerix.service.jobs.events.GetDemandInfoEvent;
import com.bramerix.service.jobs.events.GetMyAcceptOrderDetailEvent;
import com.bramerix.service.pojo.Buy;
import com.bramerix.service.pojo.MyAcceptOrderBean;
import com.bramerix.service.pojo.Property;
import com.bramerix.service.pojo.User;
import com.bramerix.service.utils.ListUtils;
import com.bramerix.service.utils.SystemUtils;
import com.bramerix.service.utils.ToastUtils;
import com.bramerix.ui.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;

import me.nereo.pageindicator.CirclePageIndicator;

public class NewDemandDetailActivity extends BaseActivity {
    @Bind(R.id.viewPager)
    ViewPager viewpager;
    @Bind(R.id.indicator)
    CirclePageIndicator indicator;

    @Bind(R.id.playButton)
    RoundPlayerButton playButton;

    @Bind(R.id.needs_title)
    TextView needsTitle;
    @Bind(R.id.demand_amount)
    TextView demandAmount;
    @Bind(R.id.publishDate)
    TextView publishDate;
    @Bind(R.id.demand_state)
    TextView demandState;
    @Bind(R.id.publish_addr)
    TextView publishAddr;
    @Bind(R.id.demand_description)
    DemandDescriptionView demandDescription;
    @Bind(R.id.buyer_icon)
    RoundedImageView buyerIcon;
    @Bind(R.id.buyer_textview)
    TextView buyerTextView;
    @Bind(R.id.buyer_info)
    RelativeLayout buyerInfo;
    @Bind(R.id.no_replays_text)
    TextView noReplaysText;
    /**
     * demandStatus and demandStatusTitle are shown one at a time: the title when the demand has
     * replies, the status block when it has none.
     */
    @Bind(R.id.demand_status)
    LinearLayout demandStatus;
    @Bind(R.id.horizontal_image)
    HorizontalDemandAcceptedView horizontalImage;
    @Bind(R.id.demand_status_title)
    LinearLayout demandStatusTitle;
    @Bind(R.id.productNumberText)
    TextView productNumberText;
    @Bind(R.id.productNumber)
    TextView productNumber;
    @Bind(R.id.productSource)
    TextView productSource;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.replyWidth)
    TextView replyWidth;
    @Bind(R.id.replyWeigth)
    TextView replyWeigth;
    @Bind(R.id.kongCha)
    TextView kongCha;
    @Bind(R.id.zhiTong)
    TextView zhiTong;
    @Bind(R.id.seller_message)
    TextView sellerMessage;
    @Bind(R.id.colorImageText)
    TextView colorImageText;
    @Bind(R.id.colorsImageList)
    HorizontalScrollImageView colorsImageList;

    /**
     * Visible only for accept orders of product type 1, hidden for type 2.
     */
    @Bind(R.id.productType1)
    LinearLayout productType1;
    @Bind(R.id.bottomCollectText)
    TextView bottomCollectText;

    @Bind(R.id.collectLoading)
    FrameLayout collectLoading;
    @Bind(R.id.collectArea)
    FrameLayout collectArea;
    @Bind(R.id.free_call)
    TextView freeCall;
    @Bind(R.id.accepted_demand)
    TextView acceptedDemand;
    @Bind(R.id.titleLayout)
    LinearLayout titleLayout;
    @Bind(R.id.replyWidthLayout)
    LinearLayout replyWidthLayout;
    @Bind(R.id.replyWeigthLayout)
    LinearLayout replyWeigthLayout;
    @Bind(R.id.kongChaLayout)
    LinearLayout kongChaLayout;
    @Bind(R.id.zhiTongLayout)
    LinearLayout zhiTongLayout;
    @Bind(R.id.sellerMessageLayout)
    LinearLayout sellerMessageLayout;
    @Bind(R.id.myAcceptOrderInfoLayout)
    LinearLayout myAcceptOrderInfoLayout;
    /**
     * Same view as bottomCollectText, looked up again on each successful load; updateFavorite
     * writes its label and icon.
     */
    private TextView favoriteText;

    /**
     * The loaded demand, null until the first successful GetDemandInfoEvent. It is package-visible
     * because the Icicle class writes it on restore. The favorite handlers compare its id with
     * incoming events.
     */
    Buy demand;

    /**
     * Same views as collectLoading and collectArea, assigned on each successful load; the overlay
     * is shown and the area disabled while a favorite request is pending.
     */
    View collectLoadingOverlay;
    View collectClickArea;
    /**
     * Same view as freeCall; it gets a dial action only when the customer has a mobile number.
     */
    private View freeCallButton;
    /**
     * Same view as acceptedDemand; each updateAcceptButton call replaces its label and listener.
     */
    private TextView acceptButton;
    /**
     * Set to the demand's customer when that customer exists, and again after a successful accept.
     */
    private User buyer;
    /**
     * Id of this seller's accept order, set by the GetMyAcceptOrderDetailEvent handler. The
     * cancel-accept dialog sends it, and it stays empty until that response arrives.
     */
    private String myAcceptOrderId = "";

    /**
     * Binding must follow setContentView so the views exist. The Buy extra is used only for its id
     * and the demand is fetched again; with neither extra nothing is loaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_demand_detail);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent.hasExtra("needs_data")) {
            loadDemand(((Buy) intent.getParcelableExtra("needs_data")).getId());
        } else if (getIntent().hasExtra("needs_id")){
            loadDemand(getIntent().getStringExtra("needs_id"));
        }
    }

    /**
     * A null or empty id does nothing, with no loading state shown. The session tag is the class
     * name, which the GetDemandInfoEvent handler compares with event.info to skip responses meant
     * for other screens.
     */
    private void loadDemand(String id) {
        if (!TextUtils.isEmpty(id)) {
            showLoading();
            GetDemandInfoJob job = new GetDemandInfoJob(id);
            job.setSession(getClass().getName());
            jobManager.addJobInBackground(job);
        }
    }

    /**
     * Status 1 fills the page. Status 2 shows an error view whose retry reloads event.demandId,
     * and any other status shows event.message as a toast.
     */
    public void onEventMainThread(GetDemandInfoEvent event) {
        if (TextUtils.equals(event.info, getClass().getName())) {
            if (event.status == 1) {
                hideStates();
                // hideStates has already run, so a success without a demand clears the loading
                // state and leaves the views with their previous content.
                if (event.demand != null) {
                    demand = event.demand;
                    // This local shadows the field, and the click listeners below capture it, so
                    // they act on the demand from this response. updateFavorite changes this same
                    // object, so the favorite flag the listener reads stays in step.
                    Buy demand = this.demand;
                    ImageSliderAdapter adapter = new ImageSliderAdapter(this);
                    adapter.thumbSize = 300;
                    if (!ListUtils.isEmpty(demand.getImgs())) {
                        adapter.setUrls(demand.getImgs());
                    } else {
                        // With no images the slider still gets one entry, a server-relative
                        // default path, so the pager is never empty.
                        adapter.setUrls(Arrays.asList("/upload/util/default_buy.jpg"));
                    }
                    viewpager.setAdapter(adapter);
                    indicator.setViewPager(viewpager);
                    // With the single default image, for example, getCount is 1 and the dots are
                    // hidden.
                    if (adapter.getCount() <= 1) {
                        indicator.setVisibility(View.GONE);
                    }

                    // The amount is formatted with two decimals in the default locale, so 12.5
                    // with unit kg shows 12.50 and then kg, and a null or empty unit becomes an
                    // empty string. A num of 0 or less shows fixed placeholder text instead of a
                    // figure.
                    if (demand.getNum() > 0) {
                        String unit = TextUtils.isEmpty(demand.getNumUnit()) ? "" : demand.getNumUnit();
                        demandAmount.setText(Html.fromHtml(String.format("<font color=\"#333333\">采购</font> <b><font color=\"#EE745C\">%.2f</font></b> <font color=\"#333333\">%s</font>", demand.getNum(), unit)));
                    } else {
                        demandAmount.setText(Html.fromHtml("<font color=\"#333333\">采购</font> <b><font color=\"#EE745C\">数量待定</font></b> <font color=\"#333333\"></font>"));
                    }
                    publishDate.setText(new TimeUtils().formatDate(demand.getCreateTime()));
                    publishAddr.setText(demand.getLocation());

                    // Old properties are cleared only when the new demand has some; each non-null
                    // property adds its name with a full-width colon and its value.
                    if (demand != null && !ListUtils.isEmpty(demand.getProps())) {
                        demandDescription.clearProperties();
                        for (Property property : demand.getProps()) {
                            if (property != null) {
                                demandDescription.addProperty(property.name + "：", property.value);
                            }
                        }
                    }
                    // Visibility is decided from the child count after filling, hiding the block
                    // when it holds nothing.
                    if (demandDescription.getChildCount() == 0) {
                        demandDescription.setVisibility(View.GONE);
                    } else {
                        demandDescription.setVisibility(View.VISIBLE);
                    }

                    // Without a customer, this response sets no listener, image or name on the
                    // buyer row.
                    if (demand.getCustomer() != null) {
                        buyerInfo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only a seller who has replied may open the buyer's profile.
                                // Otherwise a dialog offers JieDanActivity with the demand id and
                                // product type, the same extras the accept button sends.
                                if (demand.isReply()) {
                                    Intent intent = new Intent(NewDemandDetailActivity.this, IMUserInfoActivity.class);
                                    intent.putExtra("user_data", demand.getCustomer());
                                    intent.putExtra("extra_show_type", 0);
                                    startActivity(intent);
                                } else {
                                    new AlertDialog.Builder(NewDemandDetailActivity.this)
                                            .setMessage("仅接单商家能查看采购商信息")
                                            .setPositiveButton("接单", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    Intent intent = new Intent(NewDemandDetailActivity.this, JieDanActivity.class);
                                                    intent.putExtra("extra_id", demand.getId());
                                                    intent.putExtra("extra_type", demand.getProductType());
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

                        Picasso.with(NewDemandDetailActivity.this).load(Utils.getResizedUrl(demand.getCustomer().getHeadUrl(), 200)).placeholder(Config.placeholderImage).error(Config.fallbackImage).into(buyerIcon, null);
                        buyerTextView.setText(demand.getCustomer().getNickName());
                    }
                    if (demand.getReplies() > 0) {
                        demandStatus.setVisibility(View.GONE);
                        demandStatusTitle.setVisibility(View.VISIBLE);
                    } else {
                        demandStatus.setVisibility(View.VISIBLE);
                        demandStatusTitle.setVisibility(View.GONE);
                    }

                    // Seller images are replaced only when the list is non-empty; an empty list
                    // leaves the container as it was.
                    if (!ListUtils.isEmpty(demand.getSellerUrls())) {
                        horizontalImage.itemContainer.removeAllViews();
                        horizontalImage.setData(demand.getSellerUrls());
                    }

                    // These lookups return the same views the binder already set, kept in separate
                    // fields. The favorite result handlers and updateFavorite use them, so they
                    // rely on this block having run.
                    collectLoadingOverlay = findViewById(R.id.collectLoading);
                    collectClickArea = findViewById(R.id.collectArea);
                    favoriteText = (TextView) findViewById(R.id.bottomCollectText);
                    freeCallButton = findViewById(R.id.free_call);
                    acceptButton = (TextView) findViewById(R.id.accepted_demand);
                    User user = demand.getCustomer();
                    if (user != null && user.exist()) {
                        buyer = user;
                    }
                    // Runs before the listener is set. It writes the flag back into demand as 0 or
                    // 1, which the click below reads to choose between collecting and cancelling.
                    updateFavorite(demand.isFavorite());
                    collectClickArea.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Nothing happens unless preferences.checkLogin() returns true. The
                            // overlay stays up and the area stays disabled until a
                            // DoCollectDemandEvent or DoCancelDemandCollectEvent for this demand
                            // id arrives, which blocks a second request in the meantime.
                            if (preferences.checkLogin() && demand != null) {
                                if (demand.isFavorite()) {
                                    if (preferences.checkLogin()) {
                                        collectLoadingOverlay.setVisibility(View.VISIBLE);
                                        collectClickArea.setEnabled(false);
                                        CancelCollectDemandJob job = new CancelCollectDemandJob();
                                        job.setDemandId(demand.getId());
                                        jobManager.addJobInBackground(job);
                                    }
                                } else {
                                    // The statistics event is recorded only when adding a
                                    // favorite, not when removing one.
                                    Statistics.recordEvent(NewDemandDetailActivity.this, "H0001");
                                    if (preferences.checkLogin()) {
                                        collectLoadingOverlay.setVisibility(View.VISIBLE);
                                        collectClickArea.setEnabled(false);
                                        CollectDemandJob job = new CollectDemandJob();
                                        job.setDemandId(demand.getId());
                                        jobManager.addJobInBackground(job);
                                    }
                                }
                            }
                        }
                    });

                    // Green with a dial action when the customer has a mobile number; otherwise
                    // grey with the listener removed, so a dial action from an earlier load is not
                    // kept.
                    if (demand.getCustomer() != null && !TextUtils.isEmpty(demand.getCustomer().getAccount().getMobilePhone())) {
                        freeCallButton.setBackgroundColor(Color.parseColor("#FF48D685"));
                        freeCallButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SystemUtils.dial(v.getContext(), demand.getCustomer().getAccount().getMobilePhone());
                            }
                        });
                    } else {
                        freeCallButton.setBackgroundColor(Color.parseColor("#FF999999"));
                        freeCallButton.setOnClickListener(null);
                    }
                    updateAcceptButton(demand.isReply());
                }
                // The accept-order panel is shown, and its details requested, only for a demand
                // the seller has replied to; otherwise it is hidden.
                if (event.demand != null && event.demand.isReply()) { //已接单信息
                    loadMyAcceptOrder(event.demand.getId());
                    myAcceptOrderInfoLayout.setVisibility(View.VISIBLE);
                } else {
                    myAcceptOrderInfoLayout.setVisibility(View.GONE);
                }
            } else if (event.status == 2) {
                // The retry listener captures the event, so retrying reloads the id from the
                // failed response.
                showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadDemand(event.demandId);
                    }
                });
            } else {
                ToastUtils.showMessage(event.message);
            }
        }
    }

    /**
     * Needs favoriteText and demand to be set; the demand response sets both before its first
     * call. Besides the label and top icon, it stores the state in demand as 1 or 0, so the next
     * click sends the opposite request.
     */
    private void updateFavorite(boolean collected) {
        if (!collected) {
            favoriteText.setText("收藏");
            favoriteText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_action_favorite_off, 0, 0);
            demand.setIsFavorite(0);
        } else {
            favoriteText.setText("已收藏");
            favoriteText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_action_favorite_on, 0, 0);
            demand.setIsFavorite(1);
        }
    }

    /**
     * Both states use the same colors; only the label and click action differ, and each call
     * replaces the previous listener.
     */
    private void updateAcceptButton(boolean accepted) {
        if (accepted) {
            acceptButton.setText("取消接单");
            acceptButton.setBackgroundColor(Color.parseColor("#2FB468"));
            acceptButton.setTextColor(Color.parseColor("#FFFFFFFF"));
            acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The order id is read when the button is clicked, before the dialog opens. It
                    // comes from the last accept-order detail response, or is the empty string if
                    // none has arrived.
                    final String orderId = myAcceptOrderId;
                    // Not cancelable, so only the two buttons close the dialog.
                    new AlertDialog.Builder(NewDemandDetailActivity.this)
                            .setCancelable(false)
                            .setNegativeButton("不取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton("取消接单", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    CancelAcceptNeedJob job = new CancelAcceptNeedJob();
                                    // The value passed here is the accept-order id, not the demand
                                    // id.
                                    job.setDemandId(orderId);
                                    jobManager.addJobInBackground(job);
                                    dialog.dismiss();
                                }
                            })
                            .create()
                            .show();
                }
            });
        } else {
            acceptButton.setText("立即接单");
            acceptButton.setBackgroundColor(Color.parseColor("#2FB468"));
            acceptButton.setTextColor(Color.parseColor("#FFFFFFFF"));
            acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field at click time, so it uses whichever demand was loaded last.
                    Buy demand = NewDemandDetailActivity.this.demand;
                    Intent intent = new Intent(NewDemandDetailActivity.this, JieDanActivity.class);
                    intent.putExtra("extra_id", demand.getId());
                    intent.putExtra("extra_type", demand.getProductType());
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Matched by demand id rather than by session tag. Any result for this demand hides the
     * overlay and re-enables the area, but only status 1 changes the shown state, so a failure
     * keeps the previous one.
     */
    public void onEventMainThread(DoCollectDemandEvent event) {
        if (demand != null && TextUtils.equals(demand.getId(), event.demandId)) {
            collectLoadingOverlay.setVisibility(View.GONE);
            collectClickArea.setEnabled(true);
            if (event.status == 1) {
                updateFavorite(true);
            }
        }
    }

    /**
     * Mirrors the collect handler: status 1 switches to the not-favorited state.
     */
    public void onEventMainThread(DoCancelDemandCollectEvent event) {
        if (demand != null && TextUtils.equals(demand.getId(), event.demandId)) {
            collectLoadingOverlay.setVisibility(View.GONE);
            collectClickArea.setEnabled(true);
            if (event.status == 1) {
                updateFavorite(false);
            }
        }
    }

    /**
     * No tag or id filter here. On status 1 the button switches to its cancel form at once, then
     * event.acceptId goes to loadDemand, whose response redraws the page and requests the
     * accept-order details.
     */
    public void onEventMainThread(AcceptNeedsEvent event) {
        if (event.status == 1) {
            if (demand != null) {
                buyer = demand.getCustomer();
            }
            updateAcceptButton(true);
            ToastUtils.showMessage(event.message);
            loadDemand(event.acceptId);
        }
    }

    /**
     * Only status 1 has an effect: the button returns to its accept form, the accept-order panel
     * is hidden, and the demand is fetched again by its own id.
     */
    public void onEventMainThread(DoCancelAcceptEvent event) {
        if (event.status == 1) {
            demand.getId();
            updateAcceptButton(false);
            myAcceptOrderInfoLayout.setVisibility(View.GONE);
            ToastUtils.showMessage(event.message);
            loadDemand(demand.getId());
        }

    }

    /**
     * Same tag and empty-id rule as loadDemand; the loading state it shows is cleared by
     * hideStates when a status 1 response arrives.
     */
    public final void loadMyAcceptOrder(String demandId) {
        if (!TextUtils.isEmpty(demandId)) {
            showLoading();
            GetMyAcceptOrderDetailJob job = new GetMyAcceptOrderDetailJob(demandId);
            job.setSession(getClass().getName());
            jobManager.addJobInBackground(job);

        }
    }

    /**
     * Follows the demand handler: status 1 fills the panel, 2 shows an error whose retry calls
     * loadMyAcceptOrder with event.acceptId, and anything else shows a toast.
     */
    public void onEventMainThread(GetMyAcceptOrderDetailEvent event) {
        if (TextUtils.equals(event.info, getClass().getName())) {
            if (event.status == 1) {
                hideStates();
                if (event.acceptOrder != null) {
                    MyAcceptOrderBean bean = event.acceptOrder;
                    // Kept for the cancel-accept dialog in updateAcceptButton.
                    myAcceptOrderId = bean.getId();
                    // Type 1 labels the number as an item number and shows the productType1 row.
                    // Type 2 labels it as a product name and hides the row. Any other type leaves
                    // the labels, the number and the row as they were.
                    if (bean.getProductType() == 1) {
                        productNumberText.setText("货号：");
                        productNumber.setText(bean.getProductNumber());
                        productType1.setVisibility(View.VISIBLE);
                        colorImageText.setText("色卡图片：");
                    } else if (bean.getProductType() == 2) {
                        productNumberText.setText("品名：");
                        colorImageText.setText("图片：");
                        productNumber.setText(bean.getProductNumber());
                        productType1.setVisibility(View.GONE);
                    }
                    // A source of 0 shows one fixed label, and every other value shows the other.
                    productSource.setText(bean.getProductSource() == 0?"现货":"订货");
                    // Each optional row below follows the same rule: a null or empty value hides
                    // the row, and anything else is shown in it.
                    if (bean.getTitle() != null && !bean.getTitle().equals("")) {
                        title.setText(bean.getTitle());
                        titleLayout.setVisibility(View.VISIBLE);
                    } else {
                        titleLayout.setVisibility(View.GONE);
                    }
                    if (bean.getReplyWidth() != null && !bean.getReplyWidth().equals("")) {
                        // Value and unit are joined with no space, so "150" and "cm" give "150cm".
                        replyWidth.setText(bean.getReplyWidth() + bean.getReplyWidthUnit());
                        replyWidthLayout.setVisibility(View.VISIBLE);
                    } else {
                        replyWidthLayout.setVisibility(View.GONE);
                    }
                    if (bean.getReplyWeigth() != null && !bean.getReplyWeigth().equals("")) {
                        replyWeigth.setText(bean.getReplyWeigth() + bean.getReplyWeigthUnit());
                        replyWeigthLayout.setVisibility(View.VISIBLE);
                    } else {
                        replyWeigthLayout.setVisibility(View.GONE);
                    }
                    if (bean.getKongCha() != null && !bean.getKongCha().equals("")) {
                        kongCha.setText(bean.getKongCha());
                        kongChaLayout.setVisibility(View.VISIBLE);
                    } else {
                        kongChaLayout.setVisibility(View.GONE);
                    }
                    if (bean.getZhiTong() != null && !bean.getZhiTong().equals("")) {
                        zhiTong.setText(bean.getZhiTong());
                        zhiTongLayout.setVisibility(View.VISIBLE);
                    } else {
                        zhiTongLayout.setVisibility(View.GONE);
                    }
                    if (bean.getSellerMessage() != null && !bean.getSellerMessage().equals("")) {
                        sellerMessage.setText(bean.getSellerMessage());
                        sellerMessageLayout.setVisibility(View.VISIBLE);
                    } else {
                        sellerMessageLayout.setVisibility(View.GONE);
                    }
                    // An empty list is passed rather than skipping the call, so images from an
                    // earlier response are replaced.
                    if (bean.getColorUrls() != null && bean.getColorUrls().size() > 0) {
                        colorsImageList.setImageData(bean.getColorUrls());
                    } else {
                        colorsImageList.setImageData(new ArrayList<String>());
                    }
                }
            } else if (event.status == 2) {
                showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadMyAcceptOrder(event.acceptId);
                    }
                });
            } else {
                ToastUtils.showMessage(event.message);
            }
        }
    }
}
