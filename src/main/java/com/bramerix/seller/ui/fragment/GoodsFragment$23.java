/*
 * Turns upload messages into updates of the fragment's uploading view on the thread this handler
 * runs on. A message with what 1 hides the view; any other message carries a ProgressUpdateEvent
 * whose type picks the reaction: success, failure with a toast, start of a batch, show, hide or
 * first-progress text. On success it sets the SUCCESS state, schedules a what-1 message on the
 * fragment's uploadHandler after three seconds and refreshes the goods list.
 */
package com.bramerix.seller.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.bramerix.seller.events.ProgressUpdateEvent;
import com.bramerix.seller.views.UploadingView;
import com.bramerix.seller.views.UploadingView$State;

class GoodsFragment$23 extends Handler {
	final GoodsFragment fragment;

	GoodsFragment$23(GoodsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		int what = message.what;
		// What 1 is the delayed hide posted by the success branch; GoodsFragment$5 removes pending
		// what-1 messages when the user acts on the view, so the hide is dropped.
		if (what == 1) {
			this.fragment.uploadingView.hide();
		} else {
			ProgressUpdateEvent event = (ProgressUpdateEvent)message.obj;
			StringBuilder progressLog = new StringBuilder();
			progressLog.append("HND->当前进度：");
			progressLog.append(event.progress);
			Log.d("Bramerix", progressLog.toString());
			if (event != null) {
				switch(event.type) {
					case 1:
						this.fragment.uploadingView.setState(UploadingView$State.SUCCESS);
						// The view stays visible in its SUCCESS state for 3000 ms before the
						// what-1 message is delivered.
						this.fragment.uploadHandler.sendEmptyMessageDelayed(1, 3000L);
						this.fragment.refresh();
						return;
					case 2:
						Toast.makeText(this.fragment.getActivity(), event.message, Toast.LENGTH_SHORT).show();
						this.fragment.uploadingView.setState(UploadingView$State.FAILED);
						return;
					// Types 3 and 4 and any type not listed leave the view as it is.
					case 3:
					case 4:
					default:
						return;
					case 5:
						this.fragment.uploadingView.hide();
						return;
					case 6:
						StringBuilder startLog = new StringBuilder();
						startLog.append("upload start: jobs=");
						startLog.append(event.total);
						Log.d("Bramerix", startLog.toString());
						this.fragment.uploadingView.show();
						UploadingView startView = this.fragment.uploadingView;
						StringBuilder startText = new StringBuilder();
						// The counter always starts at 1, so a total of 5 shows
						// "开始上传：1/5；当前任务进度：准备中…".
						startText.append("开始上传：1/");
						startText.append(event.total);
						startText.append("；当前任务进度：准备中…");
						startView.setProgressText(startText.toString());
						return;
					case 7:
						this.fragment.uploadingView.setState(UploadingView$State.FAILED);
						return;
					case 8:
						this.fragment.uploadingView.show();
						return;
					case 26:
						UploadingView progressView = this.fragment.uploadingView;
						StringBuilder progressText = new StringBuilder();
						progressText.append("正在上传：");
						// The index is zero-based, so index 0 with total 3 shows
						// "正在上传：1/3；当前任务进度：1%", and the bar is set to 1 to match the text.
						progressText.append(1 + event.index);
						progressText.append("/");
						progressText.append(event.total);
						progressText.append("；当前任务进度：1%");
						progressView.setProgressText(progressText.toString());
						this.fragment.uploadingView.setProgress(1);
						return;
				}
			}

		}
	}
}
