/*
 * Bound service that drains a queue of image paths through Api.upload, broadcasting per-file
 * progress locally as uploading_intent and posting batch status on the default EventBus with one
 * reused ProgressUpdateEvent. The uploadTask Runnable posts status 6, then polls paths until the
 * queue empties or the stopped or errorOccurred flag is set. A failed path goes back to the tail
 * and the run ends with status 7 or 2. When successCount reaches the size captured at the start,
 * reset empties the queue and clears the counters and flags before status 1 is posted.
 */
package com.bramerix.seller.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.bramerix.seller.api.Api;
import com.bramerix.seller.api.http.ProgressEntityWrapper.OnProgressChangeListener;
import com.bramerix.seller.jobs.events.ProgressUpdateEvent;

import de.greenrobot.event.EventBus;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadService extends Service {
	private final IBinder binder = new UploadBinder();
	Api api;
	ProgressUpdateEvent progressEvent;
	Context context;
	/**
	 * Thread-safe deque used as a FIFO queue: poll takes from the head and offer appends at the
	 * tail.
	 */
	Queue<String> uploadQueue = new LinkedBlockingDeque<String>();
	int successCount;
	int totalCount;
	boolean stopped = false;
	boolean errorOccurred = false;

	/**
	 * Clears queued paths together with the counters and both flags, so a following run starts
	 * from an empty queue.
	 */
	final void reset() {
		uploadQueue.clear();
		errorOccurred = false;
		stopped = false;
		successCount = totalCount = 0;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		api = new Api();
		progressEvent = new ProgressUpdateEvent();
		context = this;
	}

	private Runnable uploadTask = new Runnable() {
		@Override
		public void run() {
			progressEvent.status = 6;
			progressEvent.percent = 1;
			// totalCount is the queue size when the run starts; both the broadcasts and the final
			// success check compare against it.
			progressEvent.total = totalCount = uploadQueue.size();
			EventBus.getDefault().post(progressEvent);
			String ret;
			int index = 0;

			while (!uploadQueue.isEmpty() && !stopped && !errorOccurred) {
				String img = uploadQueue.poll();
				// Captured as final so the anonymous listener can report which file, counted from
				// 1, is in progress.
				final int i = index++;
				ret=api.upload(img, new OnProgressChangeListener() {
					
					@Override
					public void onProgressChange(int progress) {
						Intent intent = new Intent("uploading_intent");
						intent.putExtra("progress", progress);
						intent.putExtra("current", i + 1);
						intent.putExtra("total", totalCount);
						LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
					}
				});
				// errorOccurred stays true until reset runs, so any later run of uploadTask skips
				// the loop and posts only status 6.
				if (TextUtils.isEmpty(ret)) {
					uploadQueue.offer(img);// 上传失败，把待上传图片重新添加到队列尾部
					progressEvent.status = 7;
					EventBus.getDefault().post(progressEvent);
					errorOccurred = true;
					break;
				}
				String message = null;
				try {
					JSONObject json = new JSONObject(ret);
					if (null != json) {
						int success = json.optInt("success");
						message = json.optString("msg");
						// Only this case copies the reply's msg onto the event; the empty-reply
						// and parse-error cases leave message as it was.
						if (success != 1) {
							uploadQueue.offer(img);
							progressEvent.status = 2;
							progressEvent.message = message;
							EventBus.getDefault().post(progressEvent);
							errorOccurred = true;
							return;
						} else {
							successCount++;
							progressEvent.current = 100;
							progressEvent.total = totalCount;
							progressEvent.status = 26;
							// percent holds the running success count, not a percentage.
							progressEvent.percent = successCount;
							EventBus.getDefault().post(progressEvent);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					uploadQueue.offer(img);
					// Sets status 2 and posts it, like the success-not-1 case.
					progressEvent.status = 2;
					EventBus.getDefault().post(progressEvent);
					errorOccurred = true;
					return;
				}
				// Example: three queued paths give totalCount 3, and the third success triggers
				// reset and status 1; the queue is then empty, so the loop ends.
				if (successCount == totalCount) {
					reset();
					progressEvent.status = 1;
					EventBus.getDefault().post(progressEvent);
				}
			}
		}

	};

	/**
	 * Declares no methods; an instance is simply what onBind returns.
	 */
	public class UploadBinder extends Binder {
	}

}
