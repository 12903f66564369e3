/*
 * Queued job that sends user feedback as JSON to /feedback and posts a FeedbackEvent carrying
 * status and message. It POSTs the content and contact text and parses the reply with
 * FeedbackTypeToken. Both values are fixed by the constructor, so the job needs no setup before it
 * is queued. Status is 1 when the server reports success == 1 and 2 otherwise. An empty reply gets
 * a fixed error text in place of a server message.
 */
package com.bramerix.service.jobs;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.path.android.jobqueue.Params;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.FeedbackTypeToken;
import com.bramerix.service.api.http.exception.ServerException;
import com.bramerix.service.api.http.response.ResponseWrapper;
import com.bramerix.service.jobs.base.BaseJob;
import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.jobs.events.FeedbackEvent;
import com.bramerix.service.utils.RestfulUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackJob extends BaseJob {

	private FeedbackEvent event;
	private String content;
	private String contact;
	
	public FeedbackJob(String content, String contact) {
		super(createParams());
		this.content = content;
		this.contact = contact;
	}
	
	private static Params createParams() {
		Params params = new Params(10);
		params.setRequiresNetwork(true);
		return params;
	}
	
	@Override
	public void onAdded() {
		event = new FeedbackEvent();
	}

	@Override
	public void onRun() throws ServerException, JSONException {
		Api api = Api.getInstance();
		JSONObject object = new JSONObject();
		// With org.json, put with a null value removes the key. A null content or contact is
		// therefore left out of the body, e.g. {"content":"hi"} when contact is null.
		object.put("content", content);
		object.put("contact", contact);
		String s = api.client.post(RestfulUtils.buildUrl("/feedback"), object);
		ResponseWrapper resp;
		// Parsing is skipped for an empty or null body, so Gson is only handed non-empty text.
		if(!TextUtils.isEmpty(s)){
			TypeToken token = new FeedbackTypeToken(api);
			resp = api.gson.fromJson(s, token.getType());
		}else{
			resp = null;
		}
		if(resp != null){
			if(resp.success == 1){
				event.status = 1;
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
