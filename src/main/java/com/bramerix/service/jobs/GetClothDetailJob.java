/*
 * Queued job that fetches one cloth item by id with GET /cloth/{id} and decodes it into an
 * ObjectWrapper<Cloth>. It posts a GetClothDetailEvent that already carries the id and session
 * from onAdded. Status is 1 with the Cloth object when the server reports success == 1, and 2
 * otherwise. Only the empty-reply case sets a message, a fixed error text.
 */
package com.bramerix.service.jobs;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.path.android.jobqueue.Params;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.GetClothDetailTypeToken;
import com.bramerix.service.api.http.exception.ServerException;
import com.bramerix.service.api.http.response.ObjectWrapper;
import com.bramerix.service.jobs.base.BaseJob;
import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.jobs.events.GetClothDetailEvent;
import com.bramerix.service.pojo.Cloth;
import com.bramerix.service.utils.RestfulUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class GetClothDetailJob extends BaseJob{

	private GetClothDetailEvent event;
	private String clothId;
	
	public GetClothDetailJob(String clothId){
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
		event = new GetClothDetailEvent();
		event.clothId = clothId;
		event.info = session;
	}
	
	@Override
	public void onRun() throws ServerException {
		// Null unless a non-empty body was parsed, which routes empty replies to the else branch
		// below.
		ObjectWrapper<Cloth> resp = null;
		Api api = Api.getInstance();
		// The id travels in the path, so no query object is sent; the cast picks the JSONObject
		// overload of get.
		String s = api.client.get(RestfulUtils.buildUrl("/cloth/{id}", clothId), (JSONObject) null);
		if(!TextUtils.isEmpty(s)){
			TypeToken token = new GetClothDetailTypeToken(api);
			resp = api.gson.fromJson(s, token.getType());
		}
		if(resp != null){
			if(resp.success == 1){
				event.status = 1;
				event.cloth = resp.obj;
			}else{
				event.status = 2;
			}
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
