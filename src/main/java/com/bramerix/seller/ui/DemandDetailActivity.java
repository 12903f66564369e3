/*
 * Shows one purchase demand and lets a seller favourite it, call the buyer, accept it or cancel an
 * acceptance. onCreate picks a demand id from the Intent and loadDemand queues a GetDemandInfoJob
 * tagged with this class name; the matching GetDemandInfoEvent fills the image slider, quantity,
 * properties, buyer panel and bottom bar and stores the result in demand. If the seller has
 * already replied, a second job fetches the accept-order details, which fill the order panel and
 * set acceptOrderId for cancelling. Favourite, accept and cancel run as background jobs whose
 * result events re-enable controls, flip the favourite state or reload the demand, and all of them
 * read the shared demand field.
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.nereo.pageindicator.CirclePageIndicator;

public class DemandDetailActivity extends BaseActivity {

  @Bind(R.id.viewpager)
  ViewPager viewpager;
  @Bind(R.id.indicator)
  CirclePageIndicator indicator;
  @Bind(R.id.button_play)
  RoundPlayerButton playButton;
  @Bind(R.id.needs_tite)
  TextView needsTitle;
  @Bind(R.id.demand_amount)
  TextView demandAmount;
  @Bind(R.id.publish_date)
  TextView publishDate;
  @Bind(R.id.demand_state)
  TextView demandState;
  @Bind(R.id.publish_addr)
  TextView publishAddr;
  @Bind(R.id.demand_description)
  DemandDescriptionView demandDescription;
  @Bind(R.id.demand_buyer_icon)
  RoundedImageView buyerIcon;
  @Bind(R.id.demand_buyer_text)
  TextView buyerTextView;
  @Bind(R.id.demand_buyer_info)
  RelativeLayout buyerInfo;
  @Bind(R.id.working_story_title_text)
  TextView noReplaysText;
  @Bind(R.id.demand_status)
  LinearLayout demandStatus;
  @Bind(R.id.horizontalimage)
  HorizontalDemandAcceptedView horizontalImage;
  @Bind(R.id.demand_status_title)
  LinearLayout demandStatusTitle;
  @Bind(R.id.price)
  TextView price;
  @Bind(R.id.product_number)
  TextView productNumber;
  @Bind(R.id.product_number_text)
  TextView productNumberText;
  @Bind(R.id.product_source)
  TextView productSource;
  @Bind(R.id.title)
  TextView title;
  @Bind(R.id.reply_widget)
  TextView replyWidth;
  @Bind(R.id.reply_weight)
  TextView replyWeigth;
  @Bind(R.id.kong_cha)
  TextView kongCha;
  @Bind(R.id.zhi_tong)
  TextView zhiTong;
  @Bind(R.id.color_images_title)
  TextView colorImageText;
  @Bind(R.id.color_images)
  HorizontalScrollImageView colorsImageList;
  @Bind(R.id.product_type1)
  LinearLayout productType1;
  @Bind(R.id.seller_message)
  TextView sellerMessage;
  @Bind(R.id.bottom_collect_text)
  TextView bottomCollectText;
  @Bind(R.id.collect_loading)
  FrameLayout collectLoading;
  @Bind(R.id.collect_area)
  FrameLayout collectArea;
  @Bind(R.id.free_call)
  TextView freeCall;
  @Bind(R.id.accepted_demand)
  TextView acceptedDemand;
  @Bind(R.id.title_layout)
  LinearLayout titleLayout;
  @Bind(R.id.reply_widget_layout)
  LinearLayout replyWidthLayout;
  @Bind(R.id.reply_weight_layout)
  LinearLayout replyWeigthLayout;
  @Bind(R.id.kong_cha_layout)
  LinearLayout kongChaLayout;
  @Bind(R.id.zhi_tong_layout)
  LinearLayout zhiTongLayout;
  @Bind(R.id.seller_message_layout)
  LinearLayout sellerMessageLayout;
  @Bind(R.id.my_accept_order_info_layout)
  LinearLayout myAcceptOrderInfoLayout;
  @Bind(R.id.price_layout)
  LinearLayout priceLayout;

  /**
   * collectLabel, freeCallArea and acceptButton are looked up with findViewById only once a demand
   * has loaded; before that they are null.
   */
  private TextView collectLabel;
  /**
   * Package-visible so the generated Icicle class can save and restore it; it stays null until the
   * first successful GetDemandInfoEvent.
   */
  Buy demand;
  /**
   * collectProgress and collectContainer are package-visible and assigned in the demand handler;
   * the collect result handlers use them only after demand is set.
   */
  View collectProgress;
  View collectContainer;
  private View freeCallArea;
  private TextView acceptButton;
  private User customer;
  /**
   * Starts empty and is replaced by the accept-order id from GetMyAcceptOrderDetailEvent; the
   * cancel-accept dialog sends whatever value it holds when the button is clicked.
   */
  private String acceptOrderId = "";

  /**
   * Always two decimals, with at least one integer digit: 12.5 becomes "12.50" and 0.5 becomes
   * "0.50".
   */
  private DecimalFormat priceFormat = new DecimalFormat("#0.00");
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_demand_detail);
    ButterKnife.bind(this);

    // A parcelled Buy under "needs_data" wins, and only its id is used, because the page always
    // reloads the full demand from the server. Otherwise a plain "needs_id" string is used; with
    // neither extra nothing is loaded.
    Intent intent = getIntent();
    if(intent.hasExtra("needs_data")){
      Buy needs = intent.getParcelableExtra("needs_data");
      loadDemand(needs.getId());
    }else if(getIntent().hasExtra("needs_id")) {
      loadDemand(getIntent().getStringExtra("needs_id"));
    }
  }

  /**
   * A null or empty id does nothing at all, so no loading state is shown and no job runs.
   */
  private void loadDemand(String demandId) {
    if(!TextUtils.isEmpty(demandId)){
      showLoading();
      GetDemandInfoJob job = new GetDemandInfoJob(demandId);
      // The session is the class name; the event handler compares event.info with that name and
      // drops results for other screens.
      job.setSession(getClass().getName());
      jobManager.addJobInBackground(job);
    }
  }

  /**
   * status 1 is success and fills the page, status 2 shows an error view whose retry reloads the
   * same id, and any other status only shows the server message in a toast.
   */
  public void onEventMainThread(final GetDemandInfoEvent event){
    if(TextUtils.equals(event.info,getClass().getName())){
      if(event.status == 1){
        hideStates();
        final Buy demandBuy = event.demand;
        if(demandBuy != null){
          this.demand = demandBuy;

          // With no images a single default image path is used, so the slider never ends up empty.
          ImageSliderAdapter adapter = new ImageSliderAdapter(this);
          adapter.thumbSize = 300;
          if(!ListUtils.isEmpty(demandBuy.getImgs())){
            adapter.setUrls(demandBuy.getImgs());
          }else {
            List<String> urls = Arrays.asList("/upload/util/default_buy.jpg");
            adapter.setUrls(urls);
          }
          viewpager.setAdapter(adapter);
          indicator.setViewPager(viewpager);
          // With one page or fewer the dots are hidden, since there is nothing to page through.
          if(adapter.getCount() <= 1){
            indicator.setVisibility(View.GONE);
          }

          // A positive quantity is printed with two decimals and its unit, for example 3 with unit
          // "kg" gives "3.00 kg". Zero or less shows a placeholder instead of a number, and a null
          // or empty unit is printed as nothing.
          if (demandBuy.getNum() > 0) {
            String numUnit = TextUtils.isEmpty(demandBuy.getNumUnit()) ? "" : demandBuy.getNumUnit();
            demandAmount.setText(Html.fromHtml(String.format("<font color=\"#333333\">采购</font> <b><font color=\"#EE745C\">%.2f</font></b> <font color=\"#333333\">%s</font>",demandBuy.getNum(), numUnit)));
          } else {
            demandAmount.setText(Html.fromHtml("<font color=\"#333333\">采购</font> <b><font color=\"#EE745C\">数量待定</font></b> <font color=\"#333333\"></font>"));
          }

          publishDate.setText(new TimeUtils().formatDate(demandBuy.getCreateTime()));
          publishAddr.setText(demandBuy.getLocation());

          DemandDescriptionView descriptionView = demandDescription;
          // Null properties are skipped, and each shown name gets a full-width colon appended
          // before its value.
          if (demandBuy != null && !ListUtils.isEmpty(demandBuy.getProps())) {
            descriptionView.clearProperties();
            for (Property property : demandBuy.getProps()) {
              if (property != null) {
                descriptionView.addProperty(property.name + "：", property.value);
              }
            }
          }

          // The description view stays visible only if it ends up with at least one child row.
          if(descriptionView.getChildCount() == 0){
            descriptionView.setVisibility(View.GONE);
          }else{
            descriptionView.setVisibility(View.VISIBLE);
          }

          // The whole buyer panel is set up only when the demand has a customer. Clicking opens
          // the buyer profile only for a seller who has already replied; anyone else gets a dialog
          // whose positive button opens the accept page.
          if(demandBuy.getCustomer() != null){
            buyerInfo.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                if(demandBuy.isReply()){
                  Intent intent = new Intent(DemandDetailActivity.this,IMUserInfoActivity.class);
                  intent.putExtra("user_data",demandBuy.getCustomer());
                  intent.putExtra("extra_show_type",0);
                  startActivity(intent);
                }else{
                  new AlertDialog.Builder(DemandDetailActivity.this)
                      .setMessage("仅接单商家能查看采购商信息")
                      .setPositiveButton("接单", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                          dialog.dismiss();
                          openAcceptPage(demandBuy);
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

            // A null or empty avatar URL loads the bundled default icon instead; otherwise the URL
            // is passed to Utils.getResizedUrl with 200.
            if(demandBuy.getCustomer().getAccount().getHeadUrl() != null && !demandBuy.getCustomer().getAccount().getHeadUrl().equals("")){
              Picasso.with(DemandDetailActivity.this).load(Utils.getResizedUrl(demandBuy.getCustomer().getAccount().getHeadUrl(),200))
                  .placeholder(Config.placeholderImage)
                  .error(Config.fallbackImage)
                  .into(buyerIcon, null);
            }else{
              Picasso picasso = Picasso.with(DemandDetailActivity.this);
              picasso.load(R.drawable.default_user_icon)
                  .placeholder(Config.placeholderImage)
                  .error(Config.fallbackImage)
                  .into(buyerIcon, null);
            }

            buyerTextView.setText(demandBuy.getCustomer().getNickName());
          }

          // Once there is at least one reply the status title is shown and the status panel
          // hidden, and with no replies it is the other way round.
          if(demandBuy.getReplies() > 0){
            demandStatus.setVisibility(View.GONE);
            demandStatusTitle.setVisibility(View.VISIBLE);
          }else{
            demandStatus.setVisibility(View.VISIBLE);
            demandStatusTitle.setVisibility(View.GONE);
          }

          if(!ListUtils.isEmpty(demandBuy.getSellerUrls())){
            horizontalImage.itemContainer.removeAllViews();
            horizontalImage.setData(demandBuy.getSellerUrls());
          }

          // These reuse the same ids as the bound fields and must be assigned before
          // updateFavoriteView runs below, which writes collectLabel.
          collectProgress = findViewById(R.id.collect_loading);
          collectContainer = findViewById(R.id.collect_area);
          collectLabel = (TextView) findViewById(R.id.bottom_collect_text);
          freeCallArea = findViewById(R.id.free_call);
          acceptButton = (TextView) findViewById(R.id.accepted_demand);

          // customer is stored only when exist() holds, so a present but non-existing user leaves
          // the field as it was.
          User customer = demandBuy.getCustomer();
          if(customer != null && customer.exist()){
            DemandDetailActivity.this.customer = customer;
          }

          // Must run after demand is set, because updateFavoriteView also writes the favourite
          // flag back into demand.
          updateFavoriteView(demandBuy.isFavorite());
          collectContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Logged-out users get no response. Each branch shows the progress view and disables
              // the area until the matching result event re-enables it, which stops duplicate
              // jobs; only adding a favourite records a statistics event.
              if (!preferences.isLoggedIn() || demandBuy == null) {
                return;
              }
              if (demandBuy.isFavorite()) {
                if (DemandDetailActivity.this.preferences.isLoggedIn()) {
                  collectProgress.setVisibility(View.VISIBLE);
                  collectContainer.setEnabled(false);
                  CancelCollectDemandJob job = new CancelCollectDemandJob();
                  job.setDemandId(demandBuy.getId());
                  jobManager.addJobInBackground(job);
                }
              }
              else {
                Statistics.recordEvent(DemandDetailActivity.this, "H0001");
                if (DemandDetailActivity.this.preferences.isLoggedIn()) {
                  collectProgress.setVisibility(View.VISIBLE);
                  collectContainer.setEnabled(false);
                  CollectDemandJob job = new CollectDemandJob();
                  job.setDemandId(demandBuy.getId());
                  jobManager.addJobInBackground(job);
                }
              }
            }
          });
          // Without a customer or a phone number the call button is greyed and has its listener
          // removed; otherwise it dials the number read at click time.
          if(demandBuy.getCustomer() == null || TextUtils.isEmpty(demandBuy.getCustomer().getAccount().getMobilePhone())){
            freeCallArea.setBackgroundColor(Color.parseColor("#FF999999"));
            freeCallArea.setOnClickListener(null);
          }else{
            freeCallArea.setBackgroundColor(Color.parseColor("#FF48D685"));
            freeCallArea.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                SystemUtils.callPhone(v.getContext(), demandBuy.getCustomer().getAccount().getMobilePhone());
              }
            });
          }

          boolean reply = demandBuy.isReply();
          demandBuy.getId();
          // getCanReply decides whether the button is active; 1 enables it and any other value
          // shows it greyed.
          updateAcceptButton(reply,demandBuy.getCanReply());
        }

        // For a seller who has replied, the accept-order details are fetched with the demand id
        // and the order panel is shown; otherwise the panel is hidden.
        if(event.demand != null && event.demand.isReply()){
          loadMyAcceptOrder(event.demand.getId());
          myAcceptOrderInfoLayout.setVisibility(View.VISIBLE);
        }else{
          myAcceptOrderInfoLayout.setVisibility(View.GONE);
        }

      }else if(event.status == 2){
        // The retry listener reloads using the id carried in the failed event.
        showError(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            loadDemand(event.demandId);
          }
        });
      }else{
        ToastUtils.showMessage(event.message);
      }
    }
  }

  /**
   * Changes the label and star icon and also writes 0 or 1 into demand, so the collect click
   * handler reads the new state on its next press; collectLabel and demand must both be non-null.
   */
  private void updateFavoriteView(boolean isFavorited) {
    if (!isFavorited) {
      collectLabel.setText("收藏");
      collectLabel.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.asv_ic_star_outline_white_24dp, 0, 0);
      demand.setIsFavorite(0);
    }
    else {
      collectLabel.setText("已收藏");
      collectLabel.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.asv_ic_star_white_24dp, 0, 0);
      demand.setIsFavorite(1);
    }
  }
  /**
   * isReply chooses between a cancel label and an accept label, and status 1 makes the button
   * green with a click action. Any other status only greys it and sets no new listener.
   */
  private void updateAcceptButton(boolean isReply,int status) {
    if(isReply){
      acceptButton.setText("取消接单");
      if(status == 1){
        acceptButton.setBackgroundColor(Color.parseColor("#2FB468"));
        acceptButton.setTextColor(Color.parseColor("#FFFFFFFF"));
        acceptButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The id is copied when the button is clicked, so a dialog already open keeps that
            // value even if accept-order details arrive later.
            final String demandId = acceptOrderId;
            new AlertDialog.Builder(DemandDetailActivity.this)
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
                    CancelAcceptNeedJob cancelCollectDemandJob = new CancelAcceptNeedJob();
                    cancelCollectDemandJob.setDemandId(demandId);
                    jobManager.addJobInBackground(cancelCollectDemandJob);
                    dialog.dismiss();
                  }
                }).create()
                .show();
          }
        });
      }else{
        acceptButton.setBackgroundColor(Color.parseColor("#999999"));
        acceptButton.setTextColor(Color.parseColor("#FFFFFFFF"));
      }
    } else {
      acceptButton.setText("立即接单");
      // Accepting opens the accept page for the current demand and does not call the server from
      // here.
      if(status == 1){
        acceptButton.setBackgroundColor(Color.parseColor("#2FB468"));
        acceptButton.setTextColor(Color.parseColor("#FFFFFFFF"));
        acceptButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            openAcceptPage(demand);
          }
        });
      }else{
        acceptButton.setBackgroundColor(Color.parseColor("#999999"));
        acceptButton.setTextColor(Color.parseColor("#FFFFFFFF"));
      }
    }
  }

  /**
   * Events for another demand, or any event arriving before a demand has loaded, are ignored.
   * Otherwise the area is re-enabled whatever the status, but the favourite state changes only on
   * status 1.
   */
  public void onEventMainThread(DoCollectDemandEvent event) {
    if (demand == null || !TextUtils.equals(demand.getId(), event.demandId)) {
      return;
    }
    collectProgress.setVisibility(View.GONE);
    collectContainer.setEnabled(true);
    if (event.status == 1) {
      updateFavoriteView(true);
    }
  }

  /**
   * The same checks as for adding a favourite, switching the view back to not favourited when
   * status is 1.
   */
  public void onEventMainThread(DoCancelDemandCollectEvent event) {
    if (demand == null || !TextUtils.equals(demand.getId(), event.demandId)) {
      return;
    }
    collectProgress.setVisibility(View.GONE);
    collectContainer.setEnabled(true);
    if (event.status == 1) {
      updateFavoriteView(false);
    }
  }

  /**
   * Passes the demand id and product type as extras to the accept page.
   */
  public final void openAcceptPage(Buy demandBuy) {
    Intent intent = new Intent(DemandDetailActivity.this, JieDanActivity.class);
    intent.putExtra("extra_id",demandBuy.getId());
    intent.putExtra("extra_type",demandBuy.getProductType());
    startActivity(intent);
  }

  /**
   * Only status 1 is handled; every other status is ignored without a message. On success the
   * button switches to its cancel form at once, then the page reloads using the event's acceptId.
   */
  public void onEventMainThread(AcceptNeedsEvent event){
    if(event.status == 1){
      if(demand != null){
        customer = demand.getCustomer();
        updateAcceptButton(true,demand.getCanReply());
      }
      ToastUtils.showMessage(event.message);
      loadDemand(event.acceptId);
    }
  }

  /**
   * Only status 1 is handled, and demand must already be set because its id is read for the
   * reload. The button returns to its accept form and the order panel is hidden before the reload.
   */
  public void onEventMainThread(DoCancelAcceptEvent event) {
    if (event.status == 1) {
      demand.getId();
      updateAcceptButton(false,demand.getCanReply());
      myAcceptOrderInfoLayout.setVisibility(View.GONE);
      ToastUtils.showMessage(event.message);
      loadDemand(demand.getId());
    }
  }

  /**
   * Uses the same session tag as loadDemand, so both results pass the class-name check in their
   * handlers; an empty id is ignored.
   */
  public final void loadMyAcceptOrder(String acceptId){
    if(!TextUtils.isEmpty(acceptId)){
      showLoading();
      GetMyAcceptOrderDetailJob job = new GetMyAcceptOrderDetailJob(acceptId);
      job.setSession(getClass().getName());
      jobManager.addJobInBackground(job);
    }
  }

  /**
   * Shares the status scheme of the demand handler: 1 fills the panel, 2 offers a retry with the
   * event's acceptId, and any other status shows a toast.
   */
  public void onEventMainThread(final GetMyAcceptOrderDetailEvent event){
    if(TextUtils.equals(event.info,getClass().getName())){
      if(event.status == 1){
        hideStates();
        final MyAcceptOrderBean acceptOrder = event.acceptOrder;
        if(acceptOrder != null){
          // Saved here so the cancel-accept dialog can send this order's id.
          acceptOrderId = acceptOrder.getId();
          //产品型号
          if(acceptOrder.getProductType() == 1){
            // Type 1 shows the number label and the type-specific row, and type 2 uses name labels
            // and hides that row; any other type leaves the labels as they were.
            productNumberText.setText("货号：");
            productNumber.setText(acceptOrder.getProductNumber());
            productType1.setVisibility(View.VISIBLE);
            colorImageText.setText("色卡图片：");
          }else if(acceptOrder.getProductType() == 2){
            productNumberText.setText("品名：");
            colorImageText.setText("图片：");
            productNumber.setText(acceptOrder.getProductNumber());
            productType1.setVisibility(View.GONE);
          }
          //产品来源
          productSource.setText(acceptOrder.getProductSource() == 0 ? "现货" : "订货");
          //价格
          if(acceptOrder.getPrice() > 0){
            // Only a positive price is shown, formatted by priceFormat and followed by its unit,
            // for example 12.5 with unit "m" becomes "12.50m".
            price.setText(priceFormat.format(acceptOrder.getPrice()) + acceptOrder.getPriceUnit());
            priceLayout.setVisibility(View.VISIBLE);
          }else{
            priceLayout.setVisibility(View.GONE);
          }
          //标题
          if(acceptOrder.getTitle() != null && !acceptOrder.getTitle().equals("")){
            title.setText(acceptOrder.getTitle());
            titleLayout.setVisibility(View.VISIBLE);
          }else {
            titleLayout.setVisibility(View.GONE);
          }

          // Each optional row below is shown only when its text is non-null and non-empty, and
          // hidden otherwise.
          if(acceptOrder.getReplyWidth() != null && !acceptOrder.getReplyWidth().equals("")){
            replyWidth.setText(acceptOrder.getReplyWidth() + acceptOrder.getReplyWidthUnit());
            replyWidthLayout.setVisibility(View.VISIBLE);
          }else {
            replyWidthLayout.setVisibility(View.GONE);
          }

          if(acceptOrder.getReplyWeigth() != null && !acceptOrder.getReplyWeigth().equals("")){
            replyWeigth.setText(acceptOrder.getReplyWeigth() + acceptOrder.getReplyWeigthUnit());
            replyWeigthLayout.setVisibility(View.VISIBLE);
          }else {
            replyWeigthLayout.setVisibility(View.GONE);
          }

          if(acceptOrder.getKongCha() != null && !acceptOrder.getKongCha().equals("")){
            kongCha.setText(acceptOrder.getKongCha());
            kongChaLayout.setVisibility(View.VISIBLE);
          }else {
            kongChaLayout.setVisibility(View.GONE);
          }

          if(acceptOrder.getZhiTong() != null && !acceptOrder.getZhiTong().equals("")){
            zhiTong.setText(acceptOrder.getZhiTong());
            zhiTongLayout.setVisibility(View.VISIBLE);
          }else {
            zhiTongLayout.setVisibility(View.GONE);
          }

          if(acceptOrder.getSellerMessage() != null && !acceptOrder.getSellerMessage().equals("")){
            sellerMessage.setText(acceptOrder.getSellerMessage());
            sellerMessageLayout.setVisibility(View.VISIBLE);
          }else {
            sellerMessageLayout.setVisibility(View.GONE);
          }

          // With no colour URLs an empty list is passed instead of null.
          if(acceptOrder.getColorUrls() != null && acceptOrder.getColorUrls().size() >0){
            colorsImageList.setImageData(acceptOrder.getColorUrls());
          }else{
            List<String> images = new ArrayList<>();
            colorsImageList.setImageData(images);
          }

        }
      }else if(event.status == 2){
        // The retry reloads the order details using the acceptId carried in the failed event.
        showError(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            loadMyAcceptOrder(event.acceptId);
          }
        });
      }else{
        ToastUtils.showMessage(event.message);
      }
    }
  }

}
