/*
 * Confirm button of a cancel dialog: it cancels the upload only when the service is bound, and
 * always dismisses the dialog.
 */
package com.bramerix.seller.ui.fragment;

import android.content.DialogInterface;

class GoodsFragment$7 implements DialogInterface.OnClickListener {
	final GoodsFragment fragment;

	GoodsFragment$7(GoodsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (this.fragment.serviceBound) {
			this.fragment.uploadService.cancel();
		}

		dialog.dismiss();
	}
}
