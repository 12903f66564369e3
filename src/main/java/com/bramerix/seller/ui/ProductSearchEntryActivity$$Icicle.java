/*
 * Stores ProductSearchEntryActivity's searchTags list in a Bundle under "mSearchTags" for icepick.
 * Restore does nothing on a null Bundle and sets the field before running the superclass restore.
 */
package com.bramerix.seller.ui;

import android.os.Bundle;

import icepick.Injector;

public class ProductSearchEntryActivity$$Icicle<T extends ProductSearchEntryActivity> extends Injector.Object<T> {
  private static final Injector.Helper helper =
      new Injector.Helper("com.bramerix.seller.ui.ProductSearchEntryActivity$$Icicle.");

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.searchTags = helper.e(state, "mSearchTags");

    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    helper.a(state, "mSearchTags", target.searchTags);

  }
}
