/*
 * Saves an AllDemandGridFragment's currentPage into a Bundle under "mCurrentPage" and reads it
 * back on restore. A null Bundle leaves the fragment unchanged, and each side also runs the
 * superclass step.
 */
package com.bramerix.seller.ui.fragment;

import android.os.Bundle;

import icepick.Injector;

public class AllDemandGridFragment$$Icicle<T extends AllDemandGridFragment> extends Injector.Object<T> {

  private static final Injector.Helper H = new Injector.Helper("com.bramerix.seller.ui.fragment.AllDemandGridFragment$$Icicle.");

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.currentPage = H.a(state, "mCurrentPage");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.a(state, "mCurrentPage", target.currentPage);
  }
}
