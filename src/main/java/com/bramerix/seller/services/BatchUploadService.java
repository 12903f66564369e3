/*
 * Uploads each path from the upload_list extra in order through Api.upload on the IntentService
 * worker thread, reporting progress by posting one reused ProgressUpdateEvent to the default
 * EventBus. Status 6 opens the batch and 26 follows each accepted file. The first empty or
 * unparsable reply stops the loop with status 7, and a reply whose success is not 1 stops it with
 * status 2.
 */
package com.bramerix.seller.services;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.ProgressUpdateEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BatchUploadService extends IntentService {

	private Api api;
	/**
	 * The same instance is mutated and posted every time, so subscribers always receive this one
	 * object.
	 */
	private ProgressUpdateEvent progressEvent;
	private int uploadedCount;

	public BatchUploadService() {
		super("BatchUploadService");
		api = new Api();
		progressEvent = new ProgressUpdateEvent();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// A missing or empty upload_list posts nothing at all.
		ArrayList<String> imgs = intent.getStringArrayListExtra("upload_list");
		if (imgs != null && imgs.size() > 0) {
			uploadedCount = 0;
			progressEvent.status = 6;
			progressEvent.total = imgs.size();
			EventBus.getDefault().post(progressEvent);
			String ret;
			for (int i = 0; i < imgs.size(); i++) {
				ret = api.upload(imgs.get(i), null);
				if (TextUtils.isEmpty(ret)) {
					progressEvent.status = 7;
					EventBus.getDefault().post(progressEvent);
					break;
				}
				try {
					JSONObject json = new JSONObject(ret);
					if (null != json) {
						int success = json.optInt("success");
						if (success != 1) {
							progressEvent.status = 2;
							EventBus.getDefault().post(progressEvent);
							break;
						} else {
							uploadedCount++;
							// On success current is fixed at 100 and percent carries the count of
							// finished files; example: after the second of five uploads, percent
							// is 2 and total is 5.
							progressEvent.current = 100;
							progressEvent.total = imgs.size();
							progressEvent.status = 26;
							progressEvent.percent = uploadedCount;
							EventBus.getDefault().post(progressEvent);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					progressEvent.status = 7;
					EventBus.getDefault().post(progressEvent);
					break;
				}
			}
			// Status 1 is posted only when uploadedCount equals the list size. The field lives on
			// the instance and is reset at the start of each batch.
			if (uploadedCount == imgs.size()) {
				progressEvent.status = 1;
				EventBus.getDefault().post(progressEvent);
			}
		}
	}
}
