/*
 * Writes the fragment's selection mode and ignore string into a Bundle under fixed keys and reads
 * them back; restoring does nothing when the state is null, and both directions also run the
 * superclass step.
 */
package com.bramerix.seller.ui.fragment;

import android.os.Bundle;

import icepick.Injector;

public class ClothTagFragment$$Icicle<T extends ClothTagFragment> extends Injector.Object<T> {
  private static final Injector.Helper helper = new Injector.Helper("com.bramerix.seller.ui.fragment.ClothTagFragment$$Icicle.");

  public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.selectMode = helper.b(state, "mSelectedMode");
    target.ignoreStr = helper.d(state, "mIgnoreStr");
    super.restore(target, state);
  }

  public void save(T target, Bundle state) {
    super.save(target, state);
    helper.a(state, "mSelectedMode", target.selectMode);
    helper.a(state, "mIgnoreStr", target.ignoreStr);
  }
}
