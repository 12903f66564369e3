/*
 * Copies the detail, commitForm and category fields of a ProductTagEditActivity into a Bundle and
 * back through an Icepick Injector helper built with a class-name key prefix. save writes the
 * parent's state first, and restore reads these fields before the parent's.
 */
package com.bramerix.seller.ui;

import android.os.Bundle;

import com.bramerix.service.pojo.Cloth;
import com.bramerix.service.pojo.form.ClothForm;

import icepick.Injector;

public class ProductTagEditActivity$$Icicle<T extends com.bramerix.seller.ui.ProductTagEditActivity> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.bramerix.seller.ui.ProductTagEditActivity$$Icicle.");
  @Override
  public void restore(T target, Bundle state) {
    // A null Bundle means nothing was saved, so the fields keep their current values.
    if (state == null) return;
    target.detail = (Cloth) H.c(state, "mDetail");
    target.commitForm = (ClothForm) H.c(state, "mCommitEntity");
    target.category = H.a(state, "mCategory");
    super.restore(target, state);
  }

  @Override
  public void save(T target, Bundle state) {
    super.save(target, state);
    H.a(state, "mDetail", target.detail);
    H.a(state, "mCommitEntity", target.commitForm);
    H.a(state, "mCategory", target.category);
  }
}
