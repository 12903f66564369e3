/*
 * Attaches the frame_layout FrameLayout to GoodsAddActivity's frameLayout field through
 * ButterKnife's finder, which throws if it is missing, and nulls the field in unbind.
 */
package com.bramerix.seller.ui.new_goods;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.bramerix.ui.R;

public class GoodsAddActivity$$ViewBinder<T extends com.bramerix.seller.ui.new_goods.GoodsAddActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.frame_layout, "field 'frameLayout'");
    target.frameLayout = (FrameLayout) finder.castView(view, R.id.frame_layout, "field 'frameLayout'");
  }

  @Override public void unbind(T target) {
    target.frameLayout = null;
  }
}
