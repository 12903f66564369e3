/*
 * Binds fourteen views of MoreShopInfoActivity to its fields and clears them again. bind looks up
 * each id in source with findRequiredView, which fails when the id is absent and names the field
 * through the description string; castView then assigns the view to the field. unbind sets the
 * same fourteen fields to null. The fields must be non-private for this class to assign them.
 */
package com.bramerix.seller.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.bramerix.common.views.R;

public class MoreShopInfoActivity$$ViewBinder<T extends MoreShopInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both the fully qualified ids here and the short R ids below refer to
    // com.bramerix.common.views.R, which is the class imported above.
    view = finder.findRequiredView(source, com.bramerix.common.views.R.id.user_avatar, "field 'userAvatar'");
    target.userAvatar = finder.castView(view, com.bramerix.common.views.R.id.user_avatar, "field 'userAvatar'");
    view = finder.findRequiredView(source, com.bramerix.common.views.R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, com.bramerix.common.views.R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.shop_home_call_phone, "field 'shopHomeCallPhone'");
    target.shopHomeCallPhone = finder.castView(view, R.id.shop_home_call_phone, "field 'shopHomeCallPhone'");
    view = finder.findRequiredView(source, R.id.seller_descr_label, "field 'sellerDescrLabel'");
    target.sellerDescrLabel = finder.castView(view, R.id.seller_descr_label, "field 'sellerDescrLabel'");
    view = finder.findRequiredView(source, R.id.seller_descr, "field 'sellerDescr'");
    target.sellerDescr = finder.castView(view, R.id.seller_descr, "field 'sellerDescr'");
    view = finder.findRequiredView(source, R.id.seller_tags_label, "field 'sellerTagsLabel'");
    target.sellerTagsLabel = finder.castView(view, R.id.seller_tags_label, "field 'sellerTagsLabel'");
    view = finder.findRequiredView(source, R.id.seller_tags, "field 'sellerTags'");
    target.sellerTags = finder.castView(view, R.id.seller_tags, "field 'sellerTags'");
    view = finder.findRequiredView(source, R.id.seller_address_label, "field 'sellerAddressLabel'");
    target.sellerAddressLabel = finder.castView(view, R.id.seller_address_label, "field 'sellerAddressLabel'");
    view = finder.findRequiredView(source, R.id.seller_address, "field 'sellerAddress'");
    target.sellerAddress = finder.castView(view, R.id.seller_address, "field 'sellerAddress'");
    view = finder.findRequiredView(source, R.id.cmp_name_label, "field 'cmpNameLabel'");
    target.cmpNameLabel = finder.castView(view, R.id.cmp_name_label, "field 'cmpNameLabel'");
    view = finder.findRequiredView(source, R.id.shop_image, "field 'shopImage'");
    target.shopImage = finder.castView(view, R.id.shop_image, "field 'shopImage'");
    view = finder.findRequiredView(source, R.id.cmp_arrow, "field 'cmpArrow'");
    target.cmpArrow = finder.castView(view, R.id.cmp_arrow, "field 'cmpArrow'");
    view = finder.findRequiredView(source, R.id.shop_image_area, "field 'shopImageArea'");
    target.shopImageArea = finder.castView(view, R.id.shop_image_area, "field 'shopImageArea'");
    view = finder.findRequiredView(source, R.id.seller_area, "field 'sellerArea'");
    target.sellerArea = finder.castView(view, R.id.seller_area, "field 'sellerArea'");
  }

  /**
   * After this runs, every field set by bind is null, so the activity must not touch these views
   * again.
   */
  @Override public void unbind(T target) {
    target.userAvatar = null;
    target.userName = null;
    target.shopHomeCallPhone = null;
    target.sellerDescrLabel = null;
    target.sellerDescr = null;
    target.sellerTagsLabel = null;
    target.sellerTags = null;
    target.sellerAddressLabel = null;
    target.sellerAddress = null;
    target.cmpNameLabel = null;
    target.shopImage = null;
    target.cmpArrow = null;
    target.shopImageArea = null;
    target.sellerArea = null;
  }
}
