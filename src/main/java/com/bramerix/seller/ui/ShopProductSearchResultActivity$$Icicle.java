/*
 * Saves and restores the paging and search fields of ShopProductSearchResultActivity through a
 * Bundle, and leaves the parent state to the icepick Injector base class through the super calls.
 * Each field is written and read under its own fixed key, so a key renamed in save must be renamed
 * in restore too.
 */
package com.bramerix.seller.ui;

import android.os.Bundle;

import icepick.Injector;

public class ShopProductSearchResultActivity$$Icicle<T extends ShopProductSearchResultActivity> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.bramerix.seller.ui.ShopProductSearchResultActivity$$Icicle.");

  @Override public void restore(final T target, final Bundle state) {
    // A null Bundle means there is no saved state, so the target keeps the field values it was
    // created with.
    if (state == null) {
      return;
    }
    target.currentPage = H.getInt(state, "mCurrentPage");
    target.searchString = H.getString(state, "mSearchString");
    target.shopId = H.getString(state, "mShopId");
    target.imageUrl = H.getString(state, "mImageUrl");
    target.searchFilePath = H.getString(state, "mSearchFilePath");
    super.restore(target, state);
  }

  @Override public void save(final T target, final Bundle state) {
    super.save(target, state);
    H.putInt(state, "mCurrentPage", target.currentPage);
    H.putString(state, "mSearchString", target.searchString);
    H.putString(state, "mShopId", target.shopId);
    H.putString(state, "mImageUrl", target.imageUrl);
    H.putString(state, "mSearchFilePath", target.searchFilePath);
  }
}
