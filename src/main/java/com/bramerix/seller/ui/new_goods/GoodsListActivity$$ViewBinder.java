/*
 * Fills the view fields of GoodsListActivity from a layout source and clears them again. bind
 * looks up each of six views as required by numeric id and casts it to the field's type, passing a
 * text that names the field for the finder to report. unbind sets those same six fields back to
 * null, so the fields are usable only between the two calls.
 */
package com.bramerix.seller.ui.new_goods;

import android.view.View;

import butterknife.ButterKnife;

public class GoodsListActivity$$ViewBinder<T extends com.bramerix.seller.ui.new_goods.GoodsListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The same id goes to the lookup and the cast, so any reported failure names a single view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131493434, "field 'leftTitleImage'");
    target.leftTitleImage = finder.castView(view, 2131493434, "field 'leftTitleImage'");
    view = finder.findRequiredView(source, 2131493435, "field 'rightTitleTv'");
    target.rightTitleTv = finder.castView(view, 2131493435, "field 'rightTitleTv'");
    view = finder.findRequiredView(source, 2131493436, "field 'searchEt'");
    target.searchEt = finder.castView(view, 2131493436, "field 'searchEt'");
    view = finder.findRequiredView(source, 2131493437, "field 'searchTv'");
    target.searchTv = finder.castView(view, 2131493437, "field 'searchTv'");
    view = finder.findRequiredView(source, 2131493438, "field 'goodsContainer'");
    target.goodsContainer = finder.castView(view, 2131493438, "field 'goodsContainer'");
    view = finder.findRequiredView(source, 2131493433, "field 'holder'");
    target.holder = finder.castView(view, 2131493433, "field 'holder'");
  }

  @Override public void unbind(T target) {
    target.leftTitleImage = null;
    target.rightTitleTv = null;
    target.searchEt = null;
    target.searchTv = null;
    target.goodsContainer = null;
    target.holder = null;
  }
}
