/*
 * Attaches the recycle_view RecyclerView to ColorNumberActivity's recycleView field through
 * ButterKnife's finder, which throws if it is missing, and nulls that field again in unbind.
 */
package com.bramerix.seller.ui.new_goods;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.bramerix.ui.R;

public class ColorNumberActivity$$ViewBinder<T extends com.bramerix.seller.ui.new_goods.ColorNumberActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycle_view, "field 'recycleView'");
    target.recycleView = (RecyclerView) finder.castView(view, R.id.recycle_view, "field 'recycleView'");
  }

  @Override public void unbind(T target) {
    target.recycleView = null;
  }
}
