/*
 * Saves and restores seven package-private fields of CommonSearchResultActivity through a Bundle
 * for the Icepick library, each under its own string key. save and restore must use the same key
 * for a given field, or that field is lost after recreation.
 */
package com.bramerix.seller.ui;

import android.os.Bundle;

import icepick.Injector;

public class CommonSearchResultActivity$$Icicle<T extends CommonSearchResultActivity> extends Injector.Object<T> {
  private static final Injector.Helper helper = new Injector.Helper("com.bramerix.seller.ui.CommonSearchResultActivity$$Icicle.");

  @Override public void restore(T target, Bundle state) {
    // A null state means nothing was saved, so the fields keep their current values and the parent
    // restore is skipped as well.
    if (state == null) return;
    // Keys differ from field names: for example, resultType is stored as mCurrentDataType and
    // keywords as mSearchString.
    target.resultType = helper.a(state, "mCurrentDataType");
    target.keywords = helper.b(state, "mSearchString");
    target.searchPattern = helper.b(state, "mSearchPattern");
    target.shopId = helper.b(state, "mShopId");
    target.searchFilePath = helper.b(state, "mSearchFilePath");
    target.refPath = helper.b(state, "mRefPath");
    target.searchMode = helper.a(state, "mCurrentSearchMode");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    // Parent state is written first here, while restore reads this class's fields before calling
    // the parent.
    super.save(target, state);
    helper.a(state, "mCurrentDataType", target.resultType);
    helper.a(state, "mSearchString", target.keywords);
    helper.a(state, "mSearchPattern", target.searchPattern);
    helper.a(state, "mShopId", target.shopId);
    helper.a(state, "mSearchFilePath", target.searchFilePath);
    helper.a(state, "mRefPath", target.refPath);
    helper.a(state, "mCurrentSearchMode", target.searchMode);
  }
}
