/*
 * Queued job that deletes one cloth item by id with an HTTP DELETE on /cloth/{id}, parses the
 * reply with Gson and posts a DeleteClothEvent. The id is fixed at construction, so nothing has to
 * be set before queuing. Status is 1 on success and 3 otherwise, and the event always echoes the
 * cloth id.
 */
package com.bramerix.service.jobs;

import com.google.gson.reflect.TypeToken;
import com.path.android.jobqueue.Params;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.DeleteClothTypeToken;
import com.bramerix.service.api.http.exception.ServerException;
import com.bramerix.service.api.http.response.ResponseWrapper;
import com.bramerix.service.jobs.base.BaseJob;
import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.jobs.events.DeleteClothEvent;
import com.bramerix.service.utils.RestfulUtils;

import de.greenrobot.event.EventBus;

public class DeleteClothJob extends BaseJob {
	private DeleteClothEvent event;
	private String clothId;

	public DeleteClothJob(String clothId) {
		super(createParams());
		this.clothId = clothId;
	}

	private static Params createParams() {
		Params params = new Params(10);
		params.setRequiresNetwork(true);
		return params;
	}

	@Override
	public void onAdded() {
		event = new DeleteClothEvent();
	}

	@Override
	public void onRun() throws ServerException {
		// 删除衣服
		Api api = Api.getInstance();
		String s = api.client.delete(RestfulUtils.buildUrl("/cloth/{id}", clothId), null);
		TypeToken token = new DeleteClothTypeToken(api);
		ResponseWrapper resp = api.gson.fromJson(s, token.getType());
		// A null response and a reply whose success is anything but 1 both land on status 3. The
		// message stays null when there is no response to read it from.
		if (resp != null && resp.success == 1) {
			event.status = 1;
		} else {
			event.status = 3;
		}
		event.message = resp == null ? null : resp.msg;
		event.clothId = clothId;
		EventBus.getDefault().post(event);
	}

	@Override
	protected final BaseEvent getEvent() {
		return event;
	}

}
