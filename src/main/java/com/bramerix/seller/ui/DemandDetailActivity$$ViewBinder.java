/*
 * Connects each annotated view field of DemandDetailActivity to the view with the matching layout
 * id, and clears those fields again. bind does one lookup per field against the given source, in a
 * fixed order, and unbind sets the same fields back to null. The activity calls
 * ButterKnife.bind(this) straight after setContentView, so every id listed here must exist in that
 * layout by then. The fields are package-visible in the activity so this class, in the same
 * package, can write them. Views the activity later fetches itself with findViewById are not
 * touched here.
 */
package com.bramerix.seller.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.bramerix.ui.R;

/**
 * The type parameter lets the same binder serve DemandDetailActivity or any subclass of it, since
 * it only writes fields declared on that class.
 */
public class DemandDetailActivity$$ViewBinder<T extends com.bramerix.seller.ui.DemandDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each line finds the view by id with findRequiredView, which fails with the quoted field
   * description when the id is missing, then casts it to the field's declared type with castView.
   * So any missing id or wrong widget type makes binding throw, naming the field, rather than
   * leaving a null field for later code to hit.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The ViewPager and its CirclePageIndicator are bound separately; the activity later hands the
    // pager to the indicator, so both must be bound before a demand arrives.
    target.viewpager = finder.castView((View) finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'"), R.id.viewpager, "field 'viewpager'");
    target.indicator = finder.castView((View) finder.findRequiredView(source, R.id.indicator, "field 'indicator'"), R.id.indicator, "field 'indicator'");
    target.playButton = finder.castView((View) finder.findRequiredView(source, R.id.button_play, "field 'playButton'"), R.id.button_play, "field 'playButton'");
    // needsTitle is bound to the id spelled needs_tite, and the layout must define that exact
    // spelling for this lookup to pass.
    target.needsTitle = finder.castView((View) finder.findRequiredView(source, R.id.needs_tite, "field 'needsTitle'"), R.id.needs_tite, "field 'needsTitle'");
    target.demandAmount = finder.castView((View) finder.findRequiredView(source, R.id.demand_amount, "field 'demandAmount'"), R.id.demand_amount, "field 'demandAmount'");
    target.publishDate = finder.castView((View) finder.findRequiredView(source, R.id.publish_date, "field 'publishDate'"), R.id.publish_date, "field 'publishDate'");
    target.demandState = finder.castView((View) finder.findRequiredView(source, R.id.demand_state, "field 'demandState'"), R.id.demand_state, "field 'demandState'");
    target.publishAddr = finder.castView((View) finder.findRequiredView(source, R.id.publish_addr, "field 'publishAddr'"), R.id.publish_addr, "field 'publishAddr'");
    target.demandDescription = finder.castView((View) finder.findRequiredView(source, R.id.demand_description, "field 'demandDescription'"), R.id.demand_description, "field 'demandDescription'");
    target.buyerIcon = finder.castView((View) finder.findRequiredView(source, R.id.demand_buyer_icon, "field 'buyerIcon'"), R.id.demand_buyer_icon, "field 'buyerIcon'");
    target.buyerTextView = finder.castView((View) finder.findRequiredView(source, R.id.demand_buyer_text, "field 'buyerTextView'"), R.id.demand_buyer_text, "field 'buyerTextView'");
    target.buyerInfo = finder.castView((View) finder.findRequiredView(source, R.id.demand_buyer_info, "field 'buyerInfo'"), R.id.demand_buyer_info, "field 'buyerInfo'");
    // noReplaysText takes its view from the id working_story_title_text, so the field name and the
    // layout id do not match and renaming either needs the other checked.
    target.noReplaysText = finder.castView((View) finder.findRequiredView(source, R.id.working_story_title_text, "field 'noReplaysText'"), R.id.working_story_title_text, "field 'noReplaysText'");
    target.demandStatus = finder.castView((View) finder.findRequiredView(source, R.id.demand_status, "field 'demandStatus'"), R.id.demand_status, "field 'demandStatus'");
    target.horizontalImage = finder.castView((View) finder.findRequiredView(source, R.id.horizontalimage, "field 'horizontalImage'"), R.id.horizontalimage, "field 'horizontalImage'");
    target.demandStatusTitle = finder.castView((View) finder.findRequiredView(source, R.id.demand_status_title, "field 'demandStatusTitle'"), R.id.demand_status_title, "field 'demandStatusTitle'");
    target.productNumberText = finder.castView((View) finder.findRequiredView(source, R.id.product_number_text, "field 'productNumberText'"), R.id.product_number_text, "field 'productNumberText'");
    target.productNumber = finder.castView((View) finder.findRequiredView(source, R.id.product_number, "field 'productNumber'"), R.id.product_number, "field 'productNumber'");
    target.productSource = finder.castView((View) finder.findRequiredView(source, R.id.product_source, "field 'productSource'"), R.id.product_source, "field 'productSource'");
    target.title = finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
    // replyWidth reads reply_widget and replyWeigth reads reply_weight; these field names must
    // stay as spelled because the activity code refers to them directly.
    target.replyWidth = finder.castView((View) finder.findRequiredView(source, R.id.reply_widget, "field 'replyWidth'"), R.id.reply_widget, "field 'replyWidth'");
    target.replyWeigth = finder.castView((View) finder.findRequiredView(source, R.id.reply_weight, "field 'replyWeigth'"), R.id.reply_weight, "field 'replyWeigth'");
    target.kongCha = finder.castView((View) finder.findRequiredView(source, R.id.kong_cha, "field 'kongCha'"), R.id.kong_cha, "field 'kongCha'");
    target.zhiTong = finder.castView((View) finder.findRequiredView(source, R.id.zhi_tong, "field 'zhiTong'"), R.id.zhi_tong, "field 'zhiTong'");
    target.sellerMessage = finder.castView((View) finder.findRequiredView(source, R.id.seller_message, "field 'sellerMessage'"), R.id.seller_message, "field 'sellerMessage'");
    target.colorImageText = finder.castView((View) finder.findRequiredView(source, R.id.color_images_title, "field 'colorImageText'"), R.id.color_images_title, "field 'colorImageText'");
    target.colorsImageList = finder.castView((View) finder.findRequiredView(source, R.id.color_images, "field 'colorsImageList'"), R.id.color_images, "field 'colorsImageList'");
    target.productType1 = finder.castView((View) finder.findRequiredView(source, R.id.product_type1, "field 'productType1'"), R.id.product_type1, "field 'productType1'");
    target.bottomCollectText = finder.castView((View) finder.findRequiredView(source, R.id.bottom_collect_text, "field 'bottomCollectText'"), R.id.bottom_collect_text, "field 'bottomCollectText'");
    target.collectLoading = finder.castView((View) finder.findRequiredView(source, R.id.collect_loading, "field 'collectLoading'"), R.id.collect_loading, "field 'collectLoading'");
    target.collectArea = finder.castView((View) finder.findRequiredView(source, R.id.collect_area, "field 'collectArea'"), R.id.collect_area, "field 'collectArea'");
    target.freeCall = finder.castView((View) finder.findRequiredView(source, R.id.free_call, "field 'freeCall'"), R.id.free_call, "field 'freeCall'");
    target.acceptedDemand = finder.castView((View) finder.findRequiredView(source, R.id.accepted_demand, "field 'acceptedDemand'"), R.id.accepted_demand, "field 'acceptedDemand'");
    target.titleLayout = finder.castView((View) finder.findRequiredView(source, R.id.title_layout, "field 'titleLayout'"), R.id.title_layout, "field 'titleLayout'");
    target.replyWidthLayout = finder.castView((View) finder.findRequiredView(source, R.id.reply_widget_layout, "field 'replyWidthLayout'"), R.id.reply_widget_layout, "field 'replyWidthLayout'");
    target.replyWeigthLayout = finder.castView((View) finder.findRequiredView(source, R.id.reply_weight_layout, "field 'replyWeigthLayout'"), R.id.reply_weight_layout, "field 'replyWeigthLayout'");
    target.kongChaLayout = finder.castView((View) finder.findRequiredView(source, R.id.kong_cha_layout, "field 'kongChaLayout'"), R.id.kong_cha_layout, "field 'kongChaLayout'");
    target.zhiTongLayout = finder.castView((View) finder.findRequiredView(source, R.id.zhi_tong_layout, "field 'zhiTongLayout'"), R.id.zhi_tong_layout, "field 'zhiTongLayout'");
    target.sellerMessageLayout = finder.castView((View) finder.findRequiredView(source, R.id.seller_message_layout, "field 'sellerMessageLayout'"), R.id.seller_message_layout, "field 'sellerMessageLayout'");
    target.myAcceptOrderInfoLayout = finder.castView((View) finder.findRequiredView(source, R.id.my_accept_order_info_layout, "field 'myAcceptOrderInfoLayout'"), R.id.my_accept_order_info_layout, "field 'myAcceptOrderInfoLayout'");
    // price and priceLayout come last; the activity fills price and toggles priceLayout only after
    // the accept-order details load, but both must still exist at bind time.
    target.price = finder.castView((View) finder.findRequiredView(source, R.id.price, "field 'price'"), R.id.price, "field 'price'");
    target.priceLayout = finder.castView((View) finder.findRequiredView(source, R.id.price_layout, "field 'priceLayout'"), R.id.price_layout, "field 'priceLayout'");
  }

  /**
   * Sets to null exactly the fields bind assigned, in the same order, so the activity does not
   * keep the old views once unbound; code that touches these fields after unbind gets a
   * NullPointerException.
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
    target.price = null;
    target.priceLayout = null;
  }
}
