/*
 * Keeps the activity's cloth and commitForm fields across state loss: save passes each field with
 * the Bundle to the helper under "mDetail" and "mCommitEntity", and restore casts what the helper
 * returns for those keys back onto the fields.
 */
package com.bramerix.seller.ui;

import android.os.Bundle;

import com.bramerix.service.pojo.Cloth;
import com.bramerix.service.pojo.form.ClothForm;

import icepick.Injector;

public class ProductDetailEditActivity$$Icicle<T extends ProductDetailEditActivity> extends Injector.Object<T> {

    private static final Injector.Helper H = new Injector.Helper("com.bramerix.seller.ui.ProductDetailEditActivity$$Icicle.");

    @Override public void restore(T target, Bundle state) {
        // A null Bundle skips the parent restore as well.
        if (state != null) {
            target.cloth = (Cloth) H.c(state, "mDetail");
            target.commitForm = (ClothForm) H.c(state, "mCommitEntity");
            super.restore(target, state);
        }
    }

    @Override public void save(T target, Bundle state) {
        super.save(target, state);
        H.a(state, "mDetail", target.cloth);
        H.a(state, "mCommitEntity", target.commitForm);
    }
}
