/*
 * Dialog button that only dismisses, leaving any upload running.
 */
package com.bramerix.seller.ui.fragment;

import android.content.DialogInterface;

class GoodsFragment$8 implements DialogInterface.OnClickListener {
	final GoodsFragment fragment;

	GoodsFragment$8(GoodsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
