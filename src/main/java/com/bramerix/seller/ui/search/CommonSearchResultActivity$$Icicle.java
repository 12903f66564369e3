/*
 * Saves and restores six fields of the search result screen through the Icepick injector, so the
 * data type, keywords, shop user, image path, referrer path and search mode survive recreation.
 * save writes each field under a fixed key and restore reads it back from that same key, so
 * renaming a key means changing it in both methods.
 */
package com.bramerix.seller.ui.search;

import android.os.Bundle;

import com.bramerix.service.pojo.User;

import icepick.Injector;

public class CommonSearchResultActivity$$Icicle<T extends CommonSearchResultActivity> extends Injector.Object<T> {

  private static final Injector.Helper helper = new Injector.Helper("com.bramerix.seller.ui.search.CommonSearchResultActivity$$Icicle.");

  @Override public void restore(T target, Bundle state) {
    // A null bundle means nothing was saved, so every field keeps its current value.
    if (state == null) return;
    target.dataType = helper.a(state, "mCurrentDataType");
    target.keywords = helper.b(state, "mSearchString");
    target.shopUser = (User) helper.c(state, "mShopUser");
    target.filePath = helper.b(state, "mSearchFilePath");
    target.refPath = helper.b(state, "mRefPath");
    target.searchMode = helper.a(state, "mCurrentSearchMode");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    helper.a(state, "mCurrentDataType", target.dataType);
    helper.a(state, "mSearchString", target.keywords);
    helper.a(state, "mShopUser", target.shopUser);
    helper.a(state, "mSearchFilePath", target.filePath);
    helper.a(state, "mRefPath", target.refPath);
    helper.a(state, "mCurrentSearchMode", target.searchMode);
  }
}
