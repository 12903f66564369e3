/*
 * Binds the price screen's unit text and row container onto the target by integer id, casting each
 * to its field's type; unbind sets both fields to null. Each quoted name labels its lookup in the
 * error raised if a view is missing.
 */
package com.bramerix.seller.ui.new_goods;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class SpecialPriceActivity$$ViewBinder<T extends com.bramerix.seller.ui.new_goods.SpecialPriceActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131493574, "field 'specialPriceUnitTv'");
    target.specialPriceUnitTv = finder.castView(view, 2131493574, "field 'specialPriceUnitTv'");
    view = finder.findRequiredView(source, 2131493575, "field 'container'");
    target.container = finder.castView(view, 2131493575, "field 'container'");
  }

  @Override
  public void unbind(T target) {
    target.specialPriceUnitTv = null;
    target.container = null;
  }
}
