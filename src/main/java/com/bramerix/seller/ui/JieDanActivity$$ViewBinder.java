/*
 * Connects the views of a JieDanActivity layout to that activity's fields, and later clears them.
 * bind looks up each view in source through the Finder by its numeric id, casts it to the field's
 * declared type and stores it on target. unbind sets the same twenty fields back to null. bind
 * must run once the layout is in place, because every lookup is required.
 */
package com.bramerix.seller.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.bramerix.ui.R;

public class JieDanActivity$$ViewBinder<T extends JieDanActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls looks a view up and then casts it. The quoted string names the field, so a
   * failed lookup or a wrong type can be reported against that field. findRequiredView does not
   * return null: a missing id stops binding with an exception, so the layout must contain all
   * twenty views.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // view is reused for every lookup; only the cast result is kept on target.
    view = finder.findRequiredView(source, 2131492969, "field 'productText'");
    target.productText = finder.castView(view, 2131492969, "field 'productText'");
    view = finder.findRequiredView(source, 2131492970, "field 'productNumber'");
    target.productNumber = finder.castView(view, 2131492970, "field 'productNumber'");
    view = finder.findRequiredView(source, 2131492971, "field 'colorImageTipTv'");
    target.colorImageTipTv = finder.castView(view, 2131492971, "field 'colorImageTipTv'");
    view = finder.findRequiredView(source, 2131492972, "field 'colorsMultiImages'");
    target.colorsMultiImages = finder.castView(view, 2131492972, "field 'colorsMultiImages'");
    view = finder.findRequiredView(source, 2131492974, "field 'cashCommodity'");
    target.cashCommodity = finder.castView(view, 2131492974, "field 'cashCommodity'");
    view = finder.findRequiredView(source, 2131492975, "field 'orderGoods'");
    target.orderGoods = finder.castView(view, 2131492975, "field 'orderGoods'");
    view = finder.findRequiredView(source, 2131492973, "field 'productSourceGroup'");
    target.productSourceGroup = finder.castView(view, 2131492973, "field 'productSourceGroup'");
    view = finder.findRequiredView(source, 2131492976, "field 'price'");
    target.price = finder.castView(view, 2131492976, "field 'price'");
    view = finder.findRequiredView(source, 2131492977, "field 'priceUnit'");
    target.priceUnit = finder.castView(view, 2131492977, "field 'priceUnit'");
    // title is the one lookup given through R.id rather than a literal id. It still goes through
    // the same required lookup and cast.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, 2131492979, "field 'replyWidth'");
    target.replyWidth = finder.castView(view, 2131492979, "field 'replyWidth'");
    view = finder.findRequiredView(source, 2131492980, "field 'replyWidthUnit'");
    target.replyWidthUnit = finder.castView(view, 2131492980, "field 'replyWidthUnit'");
    view = finder.findRequiredView(source, 2131492981, "field 'replyWeigth'");
    target.replyWeigth = finder.castView(view, 2131492981, "field 'replyWeigth'");
    view = finder.findRequiredView(source, 2131492982, "field 'replyWeigthUnit'");
    target.replyWeigthUnit = finder.castView(view, 2131492982, "field 'replyWeigthUnit'");
    view = finder.findRequiredView(source, 2131492983, "field 'kongCha'");
    target.kongCha = finder.castView(view, 2131492983, "field 'kongCha'");
    view = finder.findRequiredView(source, 2131492984, "field 'zhiTong'");
    target.zhiTong = finder.castView(view, 2131492984, "field 'zhiTong'");
    view = finder.findRequiredView(source, 2131492985, "field 'remarkEt'");
    target.remarkEt = finder.castView(view, 2131492985, "field 'remarkEt'");
    view = finder.findRequiredView(source, 2131492968, "field 'colorScroll'");
    target.colorScroll = finder.castView(view, 2131492968, "field 'colorScroll'");
    view = finder.findRequiredView(source, 2131492986, "field 'submit'");
    target.submit = finder.castView(view, 2131492986, "field 'submit'");
    view = finder.findRequiredView(source, 2131492978, "field 'productTypeProperty'");
    target.productTypeProperty = finder.castView(view, 2131492978, "field 'productTypeProperty'");
  }

  /**
   * Clears exactly the fields bind set, in the same order, so the activity holds no view
   * references afterwards. The views themselves are left untouched.
   */
  @Override public void unbind(T target) {
    target.productText = null;
    target.productNumber = null;
    target.colorImageTipTv = null;
    target.colorsMultiImages = null;
    target.cashCommodity = null;
    target.orderGoods = null;
    target.productSourceGroup = null;
    target.price = null;
    target.priceUnit = null;
    target.title = null;
    target.replyWidth = null;
    target.replyWidthUnit = null;
    target.replyWeigth = null;
    target.replyWeigthUnit = null;
    target.kongCha = null;
    target.zhiTong = null;
    target.remarkEt = null;
    target.colorScroll = null;
    target.submit = null;
    target.productTypeProperty = null;
  }
}
