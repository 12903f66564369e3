/*
 * Runnable that forces the soft keyboard open for the fragment's search input; it needs the
 * fragment to be attached so getActivity returns an activity.
 */
package com.bramerix.seller.ui.fragment;

import android.content.Context;
import android.os.ResultReceiver;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Method;

class GoodsFragment$9 implements Runnable {
	final GoodsFragment fragment;

	GoodsFragment$9(GoodsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		InputMethodManager inputManager = (InputMethodManager)this.fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputManager != null) {
			// 反射强制显示了软键盘
			try {
				// The hidden showSoftInputUnchecked is found by reflection; any failure is caught
				// and printed, so the public showSoftInput call below still runs.
				Method showMethod = InputMethodManager.class.getMethod("showSoftInputUnchecked",
						int.class, ResultReceiver.class);
				showMethod.invoke(inputManager, 0, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			inputManager.showSoftInput(this.fragment.searchInput, 0);
		}
	}
}
