/*
 * Pull-to-refresh handler for the goods list.
 */
package com.bramerix.seller.ui.fragment;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class GoodsFragment$6 implements PtrHandler {
	final GoodsFragment fragment;

	GoodsFragment$6(GoodsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		// A pull starts only when PtrDefaultHandler finds the content scrolled to its top.
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		// Each pull reloads the list through the same refresh used after a successful upload.
		this.fragment.refresh();
	}
}
