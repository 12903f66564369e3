/*
 * Keeps GoodsListFragment.currentPage across state saving, in a Bundle under "mCurrentPage", next
 * to the parent injector's fields. restore returns at once on a null state, so currentPage keeps
 * its initial 1.
 */
package com.bramerix.seller.ui.new_goods;

import android.os.Bundle;

import icepick.Injector;

public class GoodsListFragment$$Icicle<T extends com.bramerix.seller.ui.new_goods.GoodsListFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.bramerix.seller.ui.new_goods.GoodsListFragment$$Icicle.");
  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.currentPage = H.a(state, "mCurrentPage");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.a(state, "mCurrentPage", target.currentPage);
  }
}
