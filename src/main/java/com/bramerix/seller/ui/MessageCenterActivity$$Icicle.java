/*
 * Saves the activity's currentPage into a Bundle and reads it back on restore, keyed under a
 * prefix built from this class's name; a null bundle leaves the target unchanged.
 */
package com.bramerix.seller.ui;

import android.os.Bundle;

import icepick.Injector;

public class MessageCenterActivity$$Icicle<T extends com.bramerix.seller.ui.MessageCenterActivity> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.bramerix.seller.ui.MessageCenterActivity$$Icicle.");

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.currentPage = H.getInt(state, "mCurrentPage");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "mCurrentPage", target.currentPage);
  }
}
