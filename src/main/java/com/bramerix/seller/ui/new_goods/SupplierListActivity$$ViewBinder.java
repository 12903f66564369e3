/*
 * Looks up four required views in the given source and assigns each, cast to its field type, to
 * the matching field of the target activity; unbind sets the same four fields back to null. bind
 * has to run before the activity touches those fields.
 */
package com.bramerix.seller.ui.new_goods;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

public class SupplierListActivity$$ViewBinder<T extends SupplierListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * ButterKnife's findRequiredView throws when a view is missing, so each field is non-null once
   * this returns.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131493586, "field 'searchSupplier'");
    target.searchSupplier = finder.castView(view, 2131493586, "field 'searchSupplier'");
    view = finder.findRequiredView(source, 2131493587, "field 'supplierRecycleView'");
    target.supplierRecycleView = finder.castView(view, 2131493587, "field 'supplierRecycleView'");
    view = finder.findRequiredView(source, 2131493017, "field 'pullToRefresh'");
    target.pullToRefresh = finder.castView(view, 2131493017, "field 'pullToRefresh'");
    view = finder.findRequiredView(source, 2131493437, "field 'searchTv'");
    target.searchTv = finder.castView(view, 2131493437, "field 'searchTv'");
  }

  @Override public void unbind(T target) {
    target.searchSupplier = null;
    target.supplierRecycleView = null;
    target.pullToRefresh = null;
    target.searchTv = null;
  }
}
