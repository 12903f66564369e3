/*
 * Binds the three views of the tag screen into the activity's fields by resource id, and unbind
 * nulls the same fields.
 */
package com.bramerix.seller.ui.new_goods;

import android.view.View;

public class GoodsTagActivity$$ViewBinder<T extends com.bramerix.seller.ui.new_goods.GoodsTagActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted text names the field in that
    // error.
    view = finder.findRequiredView(source, 2131493477, "field 'tagFlowLayout'");
    target.tagFlowLayout = finder.castView(view, 2131493477, "field 'tagFlowLayout'");
    view = finder.findRequiredView(source, 2131493478, "field 'createTag'");
    target.createTag = finder.castView(view, 2131493478, "field 'createTag'");
    view = finder.findRequiredView(source, 2131493479, "field 'tagSubmitTv'");
    target.tagSubmitTv = finder.castView(view, 2131493479, "field 'tagSubmitTv'");
  }

  @Override public void unbind(T target) {
    target.tagFlowLayout = null;
    target.createTag = null;
    target.tagSubmitTv = null;
  }
}
