/*
 * Handles the uploading view's retry and state-change actions.
 */
package com.bramerix.seller.ui.fragment;

import com.bramerix.seller.views.UploadingView$OnActionListener;
import com.bramerix.seller.views.UploadingView$State;

class GoodsFragment$5 implements UploadingView$OnActionListener {
	final GoodsFragment fragment;

	GoodsFragment$5(GoodsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRetry() {
		this.fragment.logger.log("重试");
		// Retry is ignored unless the service is bound; otherwise the view is shown as UPLOADING
		// before the service retries.
		if (this.fragment.serviceBound) {
			this.fragment.uploadingView.show();
			this.fragment.uploadingView.setState(UploadingView$State.UPLOADING);
			this.fragment.uploadService.retry();
		}

	}

	@Override
	public boolean onStateChangeRequest(UploadingView$State state) {
		// Drops the pending delayed hide posted after a success.
		this.fragment.uploadHandler.removeMessages(1);
		// While uploading, the request becomes a cancel and false keeps the view's state; in other
		// states true lets the change go ahead.
		if (this.fragment.uploadingView.getState() == UploadingView$State.UPLOADING) {
			this.fragment.cancelUpload();
			return false;
		} else {
			return true;
		}
	}
}
