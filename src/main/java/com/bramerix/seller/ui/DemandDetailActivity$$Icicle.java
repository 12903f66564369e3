/*
 * Keeps the activity's demand field across state saves under the key "mDemand": restore returns at
 * once on a null Bundle, otherwise casts the stored value to Buy before the superclass restore,
 * while save runs the superclass first.
 */
package com.bramerix.seller.ui;

import android.os.Bundle;

import com.bramerix.service.pojo.Buy;

import icepick.Injector;

public class DemandDetailActivity$$Icicle<T extends DemandDetailActivity> extends Injector.Object<T> {
  private static final Injector.Helper helper = new Injector.Helper("com.bramerix.seller.ui.DemandDetailActivity$$Icicle.");

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.demand = (Buy) helper.c(state, "mDemand");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    helper.a(state, "mDemand", target.demand);
  }
}
