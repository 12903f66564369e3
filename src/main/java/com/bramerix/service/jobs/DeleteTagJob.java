/*
 * Queued job that deletes a goods tag with DELETE /tag/{id}, building the path with
 * RestfulV2Utils. The reply is parsed into an ObjectWrapper<GoodsTagBean> and a DeleteTagsEvent is
 * posted. On success the event also carries the tag object returned by the server. On failure it
 * carries status 2 and either the server message or, when the reply is empty, a fixed error text.
 */
package com.bramerix.service.jobs;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.path.android.jobqueue.Params;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.DeleteTagTypeToken;
import com.bramerix.service.api.http.exception.ServerException;
import com.bramerix.service.api.http.response.ObjectWrapper;
import com.bramerix.service.jobs.base.BaseJob;
import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.jobs.events.DeleteTagsEvent;
import com.bramerix.service.pojo.GoodsTagBean;
import com.bramerix.service.utils.Preconditions;
import com.bramerix.service.utils.RestfulV2Utils;

import de.greenrobot.event.EventBus;

public class DeleteTagJob extends BaseJob {
	/**
	 * Both fields are public, so other code can read or replace them. tagId must still be non-null
	 * by the time onRun starts.
	 */
	public DeleteTagsEvent event;
	public String tagId;

	public DeleteTagJob(String tagId) {
		super(createParams());
		this.tagId = tagId;
	}

	private static Params createParams() {
		Params params = new Params(10);
		params.setRequiresNetwork(true);
		return params;
	}

	@Override
	public void onAdded() {
		event = new DeleteTagsEvent();
	}

	@Override
	public void onRun() throws ServerException {
		Api api = Api.getInstance();
		// Guards the id before it is placed into the request path.
		Preconditions.checkNotNull(tagId);
		String s = api.client.delete(RestfulV2Utils.buildRestfulPath("/tag/{id}", tagId), null);
		ObjectWrapper<GoodsTagBean> resp;
		if (!TextUtils.isEmpty(s)) {
			TypeToken token = new DeleteTagTypeToken(api);
			resp = api.gson.fromJson(s, token.getType());
		} else {
			resp = null;
		}
		if (resp != null) {
			if (resp.success == 1) {
				event.status = 1;
				// The tag is filled only on success; on the failure branches the event's tag field
				// is never written here.
				event.tag = resp.obj;
			} else {
				event.status = 2;
			}
			event.message = resp.msg;
			EventBus.getDefault().post(event);
		} else {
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
