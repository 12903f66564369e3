/*
 * Saves the fragment's selectedMode int into a Bundle under "mSelectedMode" and reads it back on
 * restore, through a helper keyed with this class's name; restore returns early on a null Bundle.
 */
package com.bramerix.seller.ui.fragment;

import android.os.Bundle;

import icepick.Injector;

public class TagFragment$$Icicle<T extends TagFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.bramerix.seller.ui.fragment.TagFragment$$Icicle.");

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.selectedMode = H.getInt(state, "mSelectedMode");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "mSelectedMode", target.selectedMode);
  }
}
