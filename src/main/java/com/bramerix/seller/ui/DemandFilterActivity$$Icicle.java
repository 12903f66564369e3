/*
 * Keeps the activity's mIgnoreStr field in a Bundle under a key built from the class-name prefix;
 * restore ignores a null Bundle and save calls the parent first.
 */
package com.bramerix.seller.ui;

import android.os.Bundle;

public class DemandFilterActivity$$Icicle<T extends com.bramerix.seller.ui.DemandFilterActivity> extends icepick.Injector.Object<T> {
  private static final icepick.Injector.Helper H = new icepick.Injector.Helper("com.bramerix.seller.ui.DemandFilterActivity$$Icicle.");

  @Override
  public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.mIgnoreStr = H.d(state, "mIgnoreStr");
    super.restore(target, state);
  }

  @Override
  public void save(T target, Bundle state) {
    super.save(target, state);
    H.a(state, "mIgnoreStr", target.mIgnoreStr);
  }
}
