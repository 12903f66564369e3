/*
 * Moves a RegisterInfoActivity's province, city, area and addr fields between the object and a
 * saved-state Bundle through the Injector helper, one key per field. save runs the superclass step
 * first, and restore runs it last.
 */
package com.bramerix.seller.ui;

import android.os.Bundle;

import icepick.Injector;

public class RegisterInfoActivity$$Icicle<T extends RegisterInfoActivity> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.bramerix.seller.ui.RegisterInfoActivity$$Icicle.");

  @Override public void restore(T target, Bundle state) {
    // A null bundle, as on first creation, keeps the field defaults and skips the superclass
    // restore.
    if (state == null) { return; }
    target.province = H.c(state, "mProvince");
    target.city = H.c(state, "mCity");
    target.area = H.c(state, "mArea");
    target.addr = H.c(state, "mAddr");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.a(state, "mProvince", target.province);
    H.a(state, "mCity", target.city);
    H.a(state, "mArea", target.area);
    H.a(state, "mAddr", target.addr);
  }
}
