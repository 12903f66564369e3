/*
 * Queued job that deletes an item by id through the same DELETE /cloth/{id} request as
 * DeleteClothJob. It skips Gson parsing when the reply body is empty and decodes with
 * DeleteGoodsTypeToken. It reports through a DeleteClothEvent carrying the id, status 1 on success
 * or 3 otherwise, and the server message when one was parsed.
 */
package com.bramerix.service.jobs;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.path.android.jobqueue.Params;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.DeleteGoodsTypeToken;
import com.bramerix.service.api.http.exception.ServerException;
import com.bramerix.service.api.http.response.ResponseWrapper;
import com.bramerix.service.jobs.base.BaseJob;
import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.jobs.events.DeleteClothEvent;
import com.bramerix.service.utils.RestfulUtils;

import de.greenrobot.event.EventBus;

public class DeleteGoodsJob extends BaseJob {
	private DeleteClothEvent event;
	private String clothId;

	public DeleteGoodsJob(String clothId) {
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
		ResponseWrapper resp = null;
		Api api = Api.getInstance();
		String s = api.client.delete(RestfulUtils.buildUrl("/cloth/{id}", clothId), null);
		if (!TextUtils.isEmpty(s)) {
			TypeToken token = new DeleteGoodsTypeToken(api);
			resp = api.gson.fromJson(s, token.getType());
		}
		if (resp != null && resp.success == 1) {
			event.status = 1;
		} else {
			event.status = 3;
		}
		event.message = resp != null ? resp.msg : null;
		// The id is set in onRun rather than onAdded, so subscribers receive it on every outcome.
		event.clothId = clothId;
		EventBus.getDefault().post(event);
	}

	@Override
	protected final BaseEvent getEvent() {
		return event;
	}

}
