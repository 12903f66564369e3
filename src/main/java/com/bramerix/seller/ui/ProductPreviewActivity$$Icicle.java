/*
 * Stores ProductPreviewActivity's detail and clothId in a Bundle under "mDetail" and "clothID" for
 * icepick, and reads them back. Save writes the superclass state first. Restore ignores a null
 * Bundle and sets these fields before the superclass restore.
 */
package com.bramerix.seller.ui;

import android.os.Bundle;

import com.bramerix.service.pojo.Cloth;

import icepick.Injector;

public class ProductPreviewActivity$$Icicle<T extends ProductPreviewActivity> extends Injector.Object<T> {
  private static final Injector.Helper helper =
      new Injector.Helper("com.bramerix.seller.ui.ProductPreviewActivity$$Icicle.");

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.detail = (Cloth) helper.c(state, "mDetail");
    target.clothId = helper.b(state, "clothID");

    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    helper.a(state, "mDetail", target.detail);
    helper.a(state, "clothID", target.clothId);

  }
}
