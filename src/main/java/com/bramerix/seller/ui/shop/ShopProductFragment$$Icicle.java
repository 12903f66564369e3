package com.bramerix.seller.ui.shop;

import android.os.Bundle;

import com.bramerix.service.pojo.User;

import icepick.Injector;

/**
 * Saves the fragment's current page and shop user to the given Bundle and
 * writes them back to the fragment's fields on restore.
 */
public class ShopProductFragment$$Icicle<T extends ShopProductFragment> extends Injector.Object<T> {

  private static final Injector.Helper H = new Injector.Helper("com.bramerix.seller.ui.shop.ShopProductFragment$$Icicle.");

  @Override public void restore(T target, Bundle state) {
    // A null bundle leaves the fields as they are, so currentPage stays at its initial 1.
    if (state == null) return;
    target.currentPage = H.a(state, "mCurrentPage");
    target.currentUser = (User) H.c(state, "mCurrentUserInfo");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    // These keys must match the ones read in restore.
    H.a(state, "mCurrentPage", target.currentPage);
    H.a(state, "mCurrentUserInfo", target.currentUser);
  }
}
