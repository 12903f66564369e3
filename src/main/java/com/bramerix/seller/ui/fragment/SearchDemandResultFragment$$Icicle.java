/*
 * Saves and restores SearchDemandResultFragment's currentPage and keywords through H under
 * "mCurrentPage" and "mSearchKeyWords". Each key must match between save and restore, and both
 * methods call the parent injector.
 */
package com.bramerix.seller.ui.fragment;

public class SearchDemandResultFragment$$Icicle<T extends com.bramerix.seller.ui.fragment.SearchDemandResultFragment> extends icepick.Injector.Object<T> {

  private static final icepick.Injector.Helper H = new icepick.Injector.Helper("com.bramerix.seller.ui.fragment.SearchDemandResultFragment$$Icicle.");

  @Override public void restore(T target, android.os.Bundle state) {
    // With no bundle, currentPage stays 1 and keywords stays null.
    if (state == null) {
      return;
    }
    target.currentPage = H.a(state, "mCurrentPage");
    target.keywords = H.b(state, "mSearchKeyWords");
    super.restore(target, state);
  }

  @Override public void save(T target, android.os.Bundle state) {
    super.save(target, state);
    H.a(state, "mCurrentPage", target.currentPage);
    H.a(state, "mSearchKeyWords", target.keywords);
  }
}
