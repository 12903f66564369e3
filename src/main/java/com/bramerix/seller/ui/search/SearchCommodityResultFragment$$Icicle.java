/*
 * Saves and restores five SearchCommodityResultFragment fields in a Bundle: current page, image
 * URL, keywords, search file and uploaded file URL, each under its own fixed key. Restore returns
 * early on a null bundle and sets the fields before the parent restore; save writes them after the
 * parent save.
 */
package com.bramerix.seller.ui.search;

import android.os.Bundle;

import icepick.Injector;

import java.io.File;

public class SearchCommodityResultFragment$$Icicle<T extends SearchCommodityResultFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.bramerix.seller.ui.search.SearchCommodityResultFragment$$Icicle.");

  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target.page = H.a(state, "mCurrentPage");
    target.imageUrl = H.b(state, "mImageUrl");
    target.keywords = H.b(state, "mSearchKeyWords");
    target.searchFile = (File) H.d(state, "mSearchFile");
    target.searchFileUrl = H.b(state, "mSearchFileUrl");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.a(state, "mCurrentPage", target.page);
    H.a(state, "mImageUrl", target.imageUrl);
    H.a(state, "mSearchKeyWords", target.keywords);
    H.a(state, "mSearchFile", target.searchFile);
    H.a(state, "mSearchFileUrl", target.searchFileUrl);
  }
}
