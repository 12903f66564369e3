/*
 * Binds three views onto the tag screen. bind finds each required view in the source by its
 * integer id, casts it to its field's type and assigns it to the target. unbind sets the same
 * three fields to null so the target no longer holds them. Each quoted field name labels its
 * lookup in the error raised if a view is missing.
 */
package com.bramerix.seller.ui.new_goods;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class GoodsTypeTagActivity$$ViewBinder<T extends com.bramerix.seller.ui.new_goods.GoodsTypeTagActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131493477, "field 'tagFlowLayout'");
    target.tagFlowLayout = finder.castView(view, 2131493477, "field 'tagFlowLayout'");
    view = finder.findRequiredView(source, 2131493479, "field 'tagSubmitTv'");
    target.tagSubmitTv = finder.castView(view, 2131493479, "field 'tagSubmitTv'");
    view = finder.findRequiredView(source, 2131493478, "field 'createTag'");
    target.createTag = finder.castView(view, 2131493478, "field 'createTag'");
  }

  @Override
  public void unbind(T target) {
    target.tagFlowLayout = null;
    target.tagSubmitTv = null;
    target.createTag = null;
  }
}
