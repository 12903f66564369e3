/*
 * Queued job that deletes one message by id with DELETE /msg/{id} and parses the reply into a
 * MessageWrapper. It then posts a DeleteMessageEvent whose info is the session value captured in
 * onAdded. Only the status is filled in: 1 when the reply parses and reports success == 1, and 2
 * in every other case, including an empty body.
 */
package com.bramerix.service.jobs;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.path.android.jobqueue.Params;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.DeleteMessageTypeToken;
import com.bramerix.service.api.http.exception.ServerException;
import com.bramerix.service.api.http.response.MessageWrapper;
import com.bramerix.service.jobs.base.BaseJob;
import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.jobs.events.DeleteMessageEvent;
import com.bramerix.service.utils.RestfulUtils;

import de.greenrobot.event.EventBus;

public class DeleteMessageJob extends BaseJob{
	private DeleteMessageEvent event;
	/**
	 * Set once by the constructor and used only to build the request path.
	 */
	private String messageId = "";

	public DeleteMessageJob(String msgId) {
		super(createParams());
		this.messageId = msgId;
	}

	private static Params createParams() {
		Params params = new Params(10);
		params.setRequiresNetwork(true);
		return params;
	}

	@Override
	public void onAdded() {
		event = new DeleteMessageEvent();
		// session, inherited from BaseJob, is copied into the event as info when the job is
		// queued, not when it runs.
		event.info = session;
	}
	
	@Override
	public void onRun() throws ServerException {
		MessageWrapper msgw = null;
		Api api = Api.getInstance();
		String s = api.client.delete(RestfulUtils.buildUrl("/msg/{id}", messageId), null);
		if(!TextUtils.isEmpty(s)){
			TypeToken token = new DeleteMessageTypeToken(api);
			msgw = api.gson.fromJson(s, token.getType());
		}
		if(msgw != null && msgw.success == 1){
			event.status = 1;
		}else{
			event.status = 2;
		}
		EventBus.getDefault().post(event);
		
	}
	
	@Override
	protected final BaseEvent getEvent() {
		return event;
	}

}
