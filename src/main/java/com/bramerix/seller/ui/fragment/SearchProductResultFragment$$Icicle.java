/*
 * Saves five fields of the search result fragment into a Bundle and restores them under fixed
 * string keys, each read and write going through the static helper. save lets the superclass write
 * its state before adding the fields; restore reads the fields before handing the bundle to the
 * superclass.
 */
package com.bramerix.seller.ui.fragment;

import android.os.Bundle;

import icepick.Injector;

import java.io.File;

/** Helper class to save and restore the state of {@link SearchProductResultFragment}. */
public class SearchProductResultFragment$$Icicle<T extends SearchProductResultFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.bramerix.seller.ui.fragment.SearchProductResultFragment$$Icicle.");

  @Override public void restore(T target, Bundle bundle) {
    // A null bundle means no saved state, so the target keeps its field defaults, such as
    // currentPage of 1.
    if (bundle == null) {
      return;
    }
    target.currentPage = H.a(bundle, "mCurrentPage");
    target.imageUrl = H.b(bundle, "mImageUrl");
    target.searchKeywords = H.b(bundle, "mSearchKeyWords");
    target.searchFile = (File) H.d(bundle, "mSearchFile");
    target.searchFileUrl = H.b(bundle, "mSearchFileUrl");
    super.restore(target, bundle);
  }

  @Override public void save(T target, Bundle bundle) {
    super.save(target, bundle);
    H.a(bundle, "mCurrentPage", target.currentPage);
    H.a(bundle, "mImageUrl", target.imageUrl);
    H.a(bundle, "mSearchKeyWords", target.searchKeywords);
    H.a(bundle, "mSearchFile", target.searchFile);
    H.a(bundle, "mSearchFileUrl", target.searchFileUrl);
  }
}
