/*
 * Icepick state injector for EditUploadProductImageActivity's product field. save hands the field
 * to the shared helper under "mDetail" after the parent's save. restore casts the helper's value
 * for that key back to Cloth before the parent's restore, and does nothing when the bundle is
 * null.
 */
package com.bramerix.seller.ui;

import android.os.Bundle;

import com.bramerix.service.pojo.Cloth;

import icepick.Injector;

public class EditUploadProductImageActivity$$Icicle<T extends EditUploadProductImageActivity> extends Injector.Object<T> {
	private static final Injector.Helper HELPER = new Injector.Helper(EditUploadProductImageActivity$$Icicle.class.getName() + ".");

	@Override
	public void restore(T target, Bundle state) {
		if (state == null) return;
		target.product = (Cloth) HELPER.c(state, "mDetail");
		super.restore(target, state);
	}

	@Override
	public void save(T target, Bundle state) {
		super.save(target, state);
		HELPER.a(state, "mDetail", target.product);
	}
}
