/*
 * Saves and restores the mProductColorString field of an ImageUploadFragment through a Bundle
 * under the key "mProductColorString", chaining to the superclass's restore and save.
 */
package com.bramerix.seller.ui.fragment;

import android.os.Bundle;

import icepick.Injector;

public class ImageUploadFragment$$Icicle<T extends ImageUploadFragment> extends Injector.Object<T> {

  private static final Injector.Helper HELPER = new Injector.Helper("com.bramerix.seller.ui.fragment.ImageUploadFragment$$Icicle.");

  @Override public void restore(T inst, Bundle state) {
    // A null Bundle means there is no saved state, so the field keeps its value and the superclass
    // restore is skipped as well.
    if (state == null) {
      return;
    }
    inst.mProductColorString = HELPER.b(state, "mProductColorString");
    super.restore(inst, state);
  }

  @Override public void save(T inst, Bundle state) {
    super.save(inst, state);
    HELPER.a(state, "mProductColorString", inst.mProductColorString);
  }
}
