/*
 * Keeps the fragment's reference to the bound UploadService and its serviceBound flag, which
 * GoodsFragment$5 and GoodsFragment$7 check before calling retry or cancel.
 */
package com.bramerix.seller.ui.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bramerix.seller.services.UploadService$UploadBinder;

class GoodsFragment$24 implements ServiceConnection {
	final GoodsFragment fragment;

	GoodsFragment$24(GoodsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		// The cast requires the binder to be an UploadService$UploadBinder.
		this.fragment.uploadService = ((UploadService$UploadBinder)binder).getService();
		this.fragment.serviceBound = true;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Only the flag is cleared; the old uploadService reference stays set.
		this.fragment.serviceBound = false;
	}
}
