/*
 * Fetches the app's configuration object from /check, stores it in shared preferences and posts a
 * GetConfigEvent. onRun reads success, msg and obj from the JSON by hand into a ValidConfig,
 * keeping obj as its JSON text. It then sets status 1 and saves the config, status 2 when the
 * server refuses, or status 7 when the body is empty.
 */
package com.bramerix.seller.jobs;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.path.android.jobqueue.Params;
import com.bramerix.seller.App;
import com.bramerix.seller.jobs.events.GetConfigEvent;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.http.exception.ServerException;
import com.bramerix.service.api.http.response.ValidConfig;
import com.bramerix.service.jobs.base.BaseJob;
import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.preferences.Preferences;
import com.bramerix.service.utils.EncryptUtil;
import com.bramerix.service.utils.RestfulUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class GetConfigJob extends BaseJob
{
	private Preferences preferences;

	// event
	private GetConfigEvent event;

	public GetConfigJob()
	{
		super(createParams());
		// Preferences is built from the application instance when the job is constructed.
		preferences = new Preferences(App.getInstance());
	}

	private static Params createParams()
	{
		Params params = new Params(10);
		params.setRequiresNetwork(true);
		return params;
	}

	@Override
	public void onAdded()
	{
		event = new GetConfigEvent();
	}

	@Override
	public void onRun() throws ServerException, JSONException
	{
		ValidConfig wrapper = null;
		String response = Api.getInstance().client.get(RestfulUtils.buildUrl("/check"), (JSONObject) null);
		if (! TextUtils.isEmpty(response))
		{
			JSONObject object = new JSONObject(response);
			// getInt, getString and getJSONObject throw JSONException if a key is missing or has
			// the wrong type, so an incomplete body ends onRun without posting the event.
			int success = object.getInt("success");
			String msg = object.getString("msg");
			JSONObject obj = object.getJSONObject("obj");
			wrapper = new ValidConfig();
			wrapper.success = success;
			wrapper.msg = msg;
			wrapper.result = obj.toString();
		}
		if (wrapper != null)
		{
			if (wrapper.success == 1)
			{
				event.status = 1;
				event.config = wrapper.result;
				String config = event.config;
				if (! TextUtils.isEmpty(config))
				{
					SharedPreferences.Editor editor = preferences.sharedPreferences.edit();
					// Stored only in EncryptUtil.encodeBase64 form. A failed or empty response leaves
					// the earlier value in place.
					editor.putString("valid_config", EncryptUtil.encodeBase64(config));
					// apply updates the in-memory preferences at once and writes to disk
					// asynchronously.
					editor.apply();
				}
			}
			else
			{
				event.status = 2;
			}
			event.message = wrapper.msg;
		}
		else
		{
			// Status 7 marks an empty response, distinct from the status 2 used when the server
			// answered but refused.
			event.status = 7;
		}
		EventBus.getDefault().post(event);
	}

	@Override
	protected final BaseEvent getEvent()
	{
		return event;
	}
}
