/*
 * Saves and restores the activity's searchTags list in a Bundle under the key "mSearchTags";
 * restore returns at once on a null bundle and sets the field before the parent restore, while
 * save runs the parent first.
 */
package com.bramerix.seller.ui.search;

import android.os.Bundle;

import icepick.Injector;

public class ProductSearchEntryActivity$$Icicle<T extends ProductSearchEntryActivity> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.bramerix.seller.ui.search.ProductSearchEntryActivity$$Icicle.");

  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target.searchTags = H.e(state, "mSearchTags");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.a(state, "mSearchTags", target.searchTags);
  }
}
