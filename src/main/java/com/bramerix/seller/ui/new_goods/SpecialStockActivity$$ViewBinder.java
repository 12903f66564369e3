/*
 * Binds the stock screen's four views onto the target by integer id: the cut unit text, the cut
 * item layout, the unit text and the dh item layout. bind casts each required view to its field's
 * type, and unbind sets all four fields to null. Each quoted name labels its lookup in the error
 * raised if a view is missing.
 */
package com.bramerix.seller.ui.new_goods;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class SpecialStockActivity$$ViewBinder<T extends com.bramerix.seller.ui.new_goods.SpecialStockActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131493578, "field 'specialStockCutUnitTv'");
    target.specialStockCutUnitTv = finder.castView(view, 2131493578, "field 'specialStockCutUnitTv'");
    view = finder.findRequiredView(source, 2131493474, "field 'specialCutItemLayout'");
    target.specialCutItemLayout = finder.castView(view, 2131493474, "field 'specialCutItemLayout'");
    view = finder.findRequiredView(source, 2131493579, "field 'specialStockUnitTv'");
    target.specialStockUnitTv = finder.castView(view, 2131493579, "field 'specialStockUnitTv'");
    view = finder.findRequiredView(source, 2131493476, "field 'specialDhItemLayout'");
    target.specialDhItemLayout = finder.castView(view, 2131493476, "field 'specialDhItemLayout'");
  }

  @Override
  public void unbind(T target) {
    target.specialStockCutUnitTv = null;
    target.specialCutItemLayout = null;
    target.specialStockUnitTv = null;
    target.specialDhItemLayout = null;
  }
}
