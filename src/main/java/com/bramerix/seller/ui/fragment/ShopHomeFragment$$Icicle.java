/*
 * Writes the fragment's current page number and shop user into a saved-state Bundle and reads them
 * back; save and restore use the same two keys, so they must change together.
 */
package com.bramerix.seller.ui.fragment;

import android.os.Bundle;

import com.bramerix.service.pojo.User;

import icepick.Injector;

public class ShopHomeFragment$$Icicle<T extends ShopHomeFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.bramerix.seller.ui.fragment.ShopHomeFragment$$Icicle.");

  public void restore(T target, Bundle state) {
    // A null bundle means nothing was saved, so both fields keep their present values.
    if (state == null) {
      return;
    }
    target.currentPage = H.a(state, "mCurrentPage");
    target.userInfo = (User) H.c(state, "mCurrentUserInfo");
    super.restore(target, state);
  }

  public void save(T target, Bundle state) {
    super.save(target, state);
    H.a(state, "mCurrentPage", target.currentPage);
    H.a(state, "mCurrentUserInfo", target.userInfo);
  }
}
