/*
 * Saves and restores the activity's demand field around a state Bundle: restore assigns demand
 * from what helper.c returns for the key "mDemand", and save hands demand to helper.a under that
 * same key. restore does nothing on a null Bundle and calls the superclass after its own field,
 * while save calls it first.
 */
package com.bramerix.seller.ui;

import android.os.Bundle;

import com.bramerix.service.pojo.Buy;

import icepick.Injector;

public class NewDemandDetailActivity$$Icicle<T extends NewDemandDetailActivity> extends Injector.Object<T> {
  private static final Injector.Helper helper = new Injector.Helper("com.bramerix.seller.ui.NewDemandDetailActivity$$Icicle.");

  @Override
  public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.demand = (Buy) helper.c(state, "mDemand");
    super.restore(target, state);
  }

  @Override
  public void save(T target, Bundle state) {
    super.save(target, state);
    helper.a(state, "mDemand", target.demand);
  }
}
