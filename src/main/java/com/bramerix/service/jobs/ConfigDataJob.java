/*
 * Queued job that fetches the app configuration with a GET to /config and posts a ConfigDataEvent.
 * The reply is parsed into an ObjectWrapper<ConfigData> via ConfigDataTypeToken. configData is set
 * on the event only on success. A server-reported failure yields status 2 with the server message,
 * and an empty reply yields status 2 with a fixed error text.
 */
package com.bramerix.service.jobs;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.path.android.jobqueue.Params;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.ConfigDataTypeToken;
import com.bramerix.service.api.http.exception.ServerException;
import com.bramerix.service.api.http.response.ObjectWrapper;
import com.bramerix.service.jobs.base.BaseJob;
import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.jobs.events.ConfigDataEvent;
import com.bramerix.service.pojo.ConfigData;
import com.bramerix.service.utils.RestfulUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class ConfigDataJob extends BaseJob{

	private ConfigDataEvent event;

	public ConfigDataJob() {
		super(createParams());
	}

	private static Params createParams() {
		Params params = new Params(10);
		params.setRequiresNetwork(true);
		return params;
	}

	@Override
	public void onAdded() {
		event = new ConfigDataEvent();
	}

	@Override
	public void onRun() throws ServerException {
		Api api = Api.getInstance();
		// No query parameters are sent; the cast selects the JSONObject overload of get.
		String s = api.client.get(RestfulUtils.buildUrl("/config"), (JSONObject) null);
		ObjectWrapper<ConfigData> resp;
		// Gson parses only a non-empty body. Empty or null text leads to the fixed error message
		// in the else branch below.
		if(!TextUtils.isEmpty(s)){
			TypeToken token = new ConfigDataTypeToken(api);
			resp = api.gson.fromJson(s, token.getType());
		}else{
			resp = null;
		}
		if(resp != null){
			if(resp.success == 1){
				event.status = 1;
				event.configData = resp.obj;
			}else{
				event.status = 2;
			}
			event.message = resp.msg;
			EventBus.getDefault().post(event);
		}else{
			event.message = "服务器错误";
			event.status = 2;
			EventBus.getDefault().post(event);
		}
	}

	@Override
	protected final BaseEvent getEvent() {
		return event;
	}

}
