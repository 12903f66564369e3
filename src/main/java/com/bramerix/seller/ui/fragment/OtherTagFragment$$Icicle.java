/*
 * Copies the fragment's selectMode and ignoreStr fields to and from a Bundle under the keys
 * mSelectedMode and mIgnoreStr. The superclass injector runs after restoring and before saving,
 * and a null Bundle leaves both fields untouched.
 */
package com.bramerix.seller.ui.fragment;

import android.os.Bundle;

import icepick.Injector;

public class OtherTagFragment$$Icicle<T extends OtherTagFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.bramerix.seller.ui.fragment.OtherTagFragment$$Icicle.");

  @Override
  public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.selectMode = H.b(state, "mSelectedMode");
    target.ignoreStr = H.d(state, "mIgnoreStr");
    super.restore(target, state);
  }

  @Override
  public void save(T target, Bundle state) {
    super.save(target, state);
    H.a(state, "mSelectedMode", target.selectMode);
    H.a(state, "mIgnoreStr", target.ignoreStr);
  }
}
