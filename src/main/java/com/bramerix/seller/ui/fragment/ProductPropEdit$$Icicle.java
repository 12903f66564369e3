/*
 * Saves and restores ProductPropEdit's popupWidth and priceUnit through H under the keys
 * "mUnitAreaWidth" and "mCurrentBigUnit". Each key must match between save and restore, and both
 * methods chain to the parent injector.
 */
package com.bramerix.seller.ui.fragment;

public class ProductPropEdit$$Icicle<T extends com.bramerix.seller.ui.fragment.ProductPropEdit> extends icepick.Injector.Object<T> {

  private static final icepick.Injector.Helper H = new icepick.Injector.Helper("com.bramerix.seller.ui.fragment.ProductPropEdit$$Icicle.");

  @Override public void restore(T target, android.os.Bundle state) {
    // A null bundle leaves both fields at their initial values.
    if (state == null) {
      return;
    }
    target.popupWidth = H.a(state, "mUnitAreaWidth");
    target.priceUnit = H.b(state, "mCurrentBigUnit");
    super.restore(target, state);
  }

  @Override public void save(T target, android.os.Bundle state) {
    super.save(target, state);
    H.a(state, "mUnitAreaWidth", target.popupWidth);
    H.a(state, "mCurrentBigUnit", target.priceUnit);
  }
}
