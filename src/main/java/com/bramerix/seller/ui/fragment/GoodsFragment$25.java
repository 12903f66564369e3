/*
 * Receives local progress broadcasts and mirrors them on the uploading view. It reads the
 * progress, current and total extras (each 0 when absent), forces the UPLOADING state, sets the
 * bar and rewrites the progress text while the upload is unfinished.
 */
package com.bramerix.seller.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bramerix.seller.views.UploadingView;
import com.bramerix.seller.views.UploadingView$State;

class GoodsFragment$25 extends BroadcastReceiver {
	final GoodsFragment fragment;

	GoodsFragment$25(GoodsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int progress = intent.getIntExtra("progress", 0);
		int current = intent.getIntExtra("current", 0);
		int total = intent.getIntExtra("total", 0);
		StringBuilder receiverLog = new StringBuilder();
		receiverLog.append("Local Receiver: ");
		receiverLog.append(progress);
		Log.d("Bramerix", receiverLog.toString());
		this.fragment.uploadingView.setState(UploadingView$State.UPLOADING);
		this.fragment.uploadingView.setProgress(progress);
		// At 100 or above the text is not rewritten, so the previous text stays.
		if (progress < 100) {
			UploadingView view = this.fragment.uploadingView;
			StringBuilder progressText = new StringBuilder();
			progressText.append("正在上传：");
			progressText.append(current);
			progressText.append("/");
			progressText.append(total);
			progressText.append("；当前任务进度：");
			// The percentage is read back from the view rather than the extra; with current 2,
			// total 4 and progress 37 the text becomes "正在上传：2/4；当前任务进度：37%" if the view keeps 37.
			progressText.append(this.fragment.uploadingView.getProgress());
			progressText.append("%");
			view.setProgressText(progressText.toString());
		}
	}
}
