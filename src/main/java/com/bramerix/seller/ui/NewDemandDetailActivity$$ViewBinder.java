/*
 * Connects each view-holding field of NewDemandDetailActivity, or of a subclass, to the view with
 * its layout id, and clears those fields again. bind walks forty id and field pairs in one fixed
 * order, finding each view and then casting it to the field's declared type. unbind sets the same
 * forty fields to null. ButterKnife.bind(this) in the activity's onCreate is what runs bind, so
 * there it has to come after setContentView.
 */
package com.bramerix.seller.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.bramerix.seller.views.DemandDescriptionView;
import com.bramerix.seller.views.HorizontalDemandAcceptedView;
import com.bramerix.seller.views.HorizontalScrollImageView;
import com.bramerix.seller.views.RoundPlayerButton;
import com.bramerix.ui.R;

import me.nereo.pageindicator.CirclePageIndicator;

/**
 * The type parameter lets one binder serve subclasses of the activity. Because it writes the
 * fields directly, they must stay non-private and this class must stay in the activity's package.
 */
public class NewDemandDetailActivity$$ViewBinder<T extends NewDemandDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * For an activity target, source is the activity itself and the finder searches its content
   * view. The third argument of each call is the text Butter Knife puts in the exception it throws
   * when a view is missing or has the wrong type. A layout lacking any one of these ids stops bind
   * part way, with the earlier fields already set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The layout id is spelled viewPager while the field is viewpager; the description string
    // follows the field name.
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewpager'");
    // castView's return type is inferred from the field it is assigned to, so a view of another
    // class under this id fails here rather than at first use.
    target.viewpager = finder.castView(view, R.id.viewPager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.playButton, "field 'playButton'");
    target.playButton = finder.castView(view, R.id.playButton, "field 'playButton'");
    view = finder.findRequiredView(source, R.id.needs_title, "field 'needsTitle'");
    target.needsTitle = finder.castView(view, R.id.needs_title, "field 'needsTitle'");
    view = finder.findRequiredView(source, R.id.demand_amount, "field 'demandAmount'");
    target.demandAmount = finder.castView(view, R.id.demand_amount, "field 'demandAmount'");
    view = finder.findRequiredView(source, R.id.publishDate, "field 'publishDate'");
    target.publishDate = finder.castView(view, R.id.publishDate, "field 'publishDate'");
    view = finder.findRequiredView(source, R.id.demand_state, "field 'demandState'");
    target.demandState = finder.castView(view, R.id.demand_state, "field 'demandState'");
    view = finder.findRequiredView(source, R.id.publish_addr, "field 'publishAddr'");
    target.publishAddr = finder.castView(view, R.id.publish_addr, "field 'publishAddr'");
    view = finder.findRequiredView(source, R.id.demand_description, "field 'demandDescription'");
    target.demandDescription = finder.castView(view, R.id.demand_description, "field 'demandDescription'");
    view = finder.findRequiredView(source, R.id.buyer_icon, "field 'buyerIcon'");
    target.buyerIcon = finder.castView(view, R.id.buyer_icon, "field 'buyerIcon'");
    view = finder.findRequiredView(source, R.id.buyer_textview, "field 'buyerTextView'");
    target.buyerTextView = finder.castView(view, R.id.buyer_textview, "field 'buyerTextView'");
    view = finder.findRequiredView(source, R.id.buyer_info, "field 'buyerInfo'");
    target.buyerInfo = finder.castView(view, R.id.buyer_info, "field 'buyerInfo'");
    view = finder.findRequiredView(source, R.id.no_replays_text, "field 'noReplaysText'");
    target.noReplaysText = finder.castView(view, R.id.no_replays_text, "field 'noReplaysText'");
    view = finder.findRequiredView(source, R.id.demand_status, "field 'demandStatus'");
    target.demandStatus = finder.castView(view, R.id.demand_status, "field 'demandStatus'");
    // The activity clears this view's itemContainer before setting seller images, so the layout
    // must supply a HorizontalDemandAcceptedView here.
    view = finder.findRequiredView(source, R.id.horizontal_image, "field 'horizontalImage'");
    target.horizontalImage = finder.castView(view, R.id.horizontal_image, "field 'horizontalImage'");
    view = finder.findRequiredView(source, R.id.demand_status_title, "field 'demandStatusTitle'");
    target.demandStatusTitle = finder.castView(view, R.id.demand_status_title, "field 'demandStatusTitle'");
    // productNumberText holds the label and productNumber the value; the activity switches the
    // label between item number and product name by product type.
    view = finder.findRequiredView(source, R.id.productNumberText, "field 'productNumberText'");
    target.productNumberText = finder.castView(view, R.id.productNumberText, "field 'productNumberText'");
    view = finder.findRequiredView(source, R.id.productNumber, "field 'productNumber'");
    target.productNumber = finder.castView(view, R.id.productNumber, "field 'productNumber'");
    view = finder.findRequiredView(source, R.id.productSource, "field 'productSource'");
    target.productSource = finder.castView(view, R.id.productSource, "field 'productSource'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.replyWidth, "field 'replyWidth'");
    target.replyWidth = finder.castView(view, R.id.replyWidth, "field 'replyWidth'");
    view = finder.findRequiredView(source, R.id.replyWeigth, "field 'replyWeigth'");
    target.replyWeigth = finder.castView(view, R.id.replyWeigth, "field 'replyWeigth'");
    view = finder.findRequiredView(source, R.id.kongCha, "field 'kongCha'");
    target.kongCha = finder.castView(view, R.id.kongCha, "field 'kongCha'");
    view = finder.findRequiredView(source, R.id.zhiTong, "field 'zhiTong'");
    target.zhiTong = finder.castView(view, R.id.zhiTong, "field 'zhiTong'");
    view = finder.findRequiredView(source, R.id.seller_message, "field 'sellerMessage'");
    target.sellerMessage = finder.castView(view, R.id.seller_message, "field 'sellerMessage'");
    view = finder.findRequiredView(source, R.id.colorImageText, "field 'colorImageText'");
    target.colorImageText = finder.castView(view, R.id.colorImageText, "field 'colorImageText'");
    view = finder.findRequiredView(source, R.id.colorsImageList, "field 'colorsImageList'");
    target.colorsImageList = finder.castView(view, R.id.colorsImageList, "field 'colorsImageList'");
    // The activity shows this row only for accept orders of product type 1.
    view = finder.findRequiredView(source, R.id.productType1, "field 'productType1'");
    target.productType1 = finder.castView(view, R.id.productType1, "field 'productType1'");
    // The activity looks these five ids up again with findViewById after each successful demand
    // load and stores the results in separate fields; both sets of fields point to the same views.
    view = finder.findRequiredView(source, R.id.bottomCollectText, "field 'bottomCollectText'");
    target.bottomCollectText = finder.castView(view, R.id.bottomCollectText, "field 'bottomCollectText'");
    view = finder.findRequiredView(source, R.id.collectLoading, "field 'collectLoading'");
    target.collectLoading = finder.castView(view, R.id.collectLoading, "field 'collectLoading'");
    view = finder.findRequiredView(source, R.id.collectArea, "field 'collectArea'");
    target.collectArea = finder.castView(view, R.id.collectArea, "field 'collectArea'");
    view = finder.findRequiredView(source, R.id.free_call, "field 'freeCall'");
    target.freeCall = finder.castView(view, R.id.free_call, "field 'freeCall'");
    view = finder.findRequiredView(source, R.id.accepted_demand, "field 'acceptedDemand'");
    target.acceptedDemand = finder.castView(view, R.id.accepted_demand, "field 'acceptedDemand'");
    // Each of these six rows wraps one optional accept-order value, and the activity hides a row
    // whenever its value is null or empty.
    view = finder.findRequiredView(source, R.id.titleLayout, "field 'titleLayout'");
    target.titleLayout = finder.castView(view, R.id.titleLayout, "field 'titleLayout'");
    view = finder.findRequiredView(source, R.id.replyWidthLayout, "field 'replyWidthLayout'");
    target.replyWidthLayout = finder.castView(view, R.id.replyWidthLayout, "field 'replyWidthLayout'");
    view = finder.findRequiredView(source, R.id.replyWeigthLayout, "field 'replyWeigthLayout'");
    target.replyWeigthLayout = finder.castView(view, R.id.replyWeigthLayout, "field 'replyWeigthLayout'");
    view = finder.findRequiredView(source, R.id.kongChaLayout, "field 'kongChaLayout'");
    target.kongChaLayout = finder.castView(view, R.id.kongChaLayout, "field 'kongChaLayout'");
    view = finder.findRequiredView(source, R.id.zhiTongLayout, "field 'zhiTongLayout'");
    target.zhiTongLayout = finder.castView(view, R.id.zhiTongLayout, "field 'zhiTongLayout'");
    view = finder.findRequiredView(source, R.id.sellerMessageLayout, "field 'sellerMessageLayout'");
    target.sellerMessageLayout = finder.castView(view, R.id.sellerMessageLayout, "field 'sellerMessageLayout'");
    // Outer container for all accept-order details; the activity shows it only for a demand the
    // seller has replied to.
    view = finder.findRequiredView(source, R.id.myAcceptOrderInfoLayout, "field 'myAcceptOrderInfoLayout'");
    target.myAcceptOrderInfoLayout = finder.castView(view, R.id.myAcceptOrderInfoLayout, "field 'myAcceptOrderInfoLayout'");
  }

  /**
   * Nulls exactly the forty fields bind assigned, in the same order, so the activity keeps no view
   * references after unbinding; any field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.viewpager = null;
    target.indicator = null;
    target.playButton = null;
    target.needsTitle = null;
    target.demandAmount = null;
    target.publishDate = null;
    target.demandState = null;
    target.publishAddr = null;
    target.demandDescription = null;
    target.buyerIcon = null;
    target.buyerTextView = null;
    target.buyerInfo = null;
    target.noReplaysText = null;
    target.demandStatus = null;
    target.horizontalImage = null;
    target.demandStatusTitle = null;
    target.productNumberText = null;
    target.productNumber = null;
    target.productSource = null;
    target.title = null;
    target.replyWidth = null;
    target.replyWeigth = null;
    target.kongCha = null;
    target.zhiTong = null;
    target.sellerMessage = null;
    target.colorImageText = null;
    target.colorsImageList = null;
    target.productType1 = null;
    target.bottomCollectText = null;
    target.collectLoading = null;
    target.collectArea = null;
    target.freeCall = null;
    target.acceptedDemand = null;
    target.titleLayout = null;
    target.replyWidthLayout = null;
    target.replyWeigthLayout = null;
    target.kongChaLayout = null;
    target.zhiTongLayout = null;
    target.sellerMessageLayout = null;
    target.myAcceptOrderInfoLayout = null;
  }
}
