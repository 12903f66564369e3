/*
 * Copies SearchDemandActivity's currentPage and searchString into and out of a Bundle for Icepick,
 * which requires those fields to stay non-private.
 */
package com.bramerix.seller.ui;

import android.os.Bundle;

import icepick.Injector;
import icepick.Injector.Helper;

public class SearchDemandActivity$$Icicle<T extends com.bramerix.seller.ui.SearchDemandActivity> extends Injector.Object<T> {
  private static final Helper H =
      new Helper("com.bramerix.seller.ui.SearchDemandActivity$$Icicle.");

  /**
   * A null Bundle leaves the fields as they are. The keys read here must match those written in
   * save.
   */
  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.currentPage = H.b(state, "mCurrentPage");
    target.searchString = H.d(state, "mSearchString");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.a(state, "mCurrentPage", target.currentPage);
    H.a(state, "mSearchString", target.searchString);
  }
}
