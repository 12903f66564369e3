/*
 * Icepick state holder for RegisterShopInfoFragment that passes the fragment's five location
 * fields (province, city, area, latitude, longitude) through the helper under fixed keys, so save
 * and restore must use matching key strings.
 */
package com.bramerix.seller.ui.fragment;

import android.os.Bundle;

import icepick.Injector;

public class RegisterShopInfoFragment$$Icicle<T extends RegisterShopInfoFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.bramerix.seller.ui.fragment.RegisterShopInfoFragment$$Icicle.");

  @Override public void restore(T target, Bundle state) {
    // A null bundle means nothing was saved, so the fields keep their current values and the
    // superclass restore is skipped too.
    if (state == null) {
      return;
    }
    target.province = H.b(state, "mProvince");
    target.city = H.b(state, "mCity");
    target.area = H.b(state, "mArea");
    target.latitude = H.b(state, "mLatitude");
    target.longitude = H.b(state, "mLongitude");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.a(state, "mProvince", target.province);
    H.a(state, "mCity", target.city);
    H.a(state, "mArea", target.area);
    H.a(state, "mLatitude", target.latitude);
    H.a(state, "mLongitude", target.longitude);
  }
}
