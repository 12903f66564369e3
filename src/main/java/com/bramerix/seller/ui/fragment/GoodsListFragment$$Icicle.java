/*
 * Saves and restores GoodsListFragment's currentPage in a Bundle under the key "mCurrentPage". A
 * null bundle leaves the field at its initial value. The field is restored before the superclass
 * call but saved after it.
 */
package com.bramerix.seller.ui.fragment;

import android.os.Bundle;

import icepick.Injector;

public class GoodsListFragment$$Icicle<T extends GoodsListFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.bramerix.seller.ui.fragment.GoodsListFragment$$Icicle.");

  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target.currentPage = H.a(state, "mCurrentPage");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.a(state, "mCurrentPage", target.currentPage);
  }
}
