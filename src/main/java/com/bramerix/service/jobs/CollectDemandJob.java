/*
 * Queued job that marks a demand as a favorite and posts a DoCollectDemandEvent with the result.
 * It POSTs the id as JSON to the favorite endpoint and parses the reply with Gson. setDemandId has
 * to be called before the job is queued, since onAdded puts the id into the event then. Unlike the
 * product and store jobs, it builds the request itself instead of going through Api.addFavorite.
 */
package com.bramerix.service.jobs;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.path.android.jobqueue.Params;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.CollectDemandTypeToken;
import com.bramerix.service.api.http.exception.ServerException;
import com.bramerix.service.api.http.response.ResponseWrapper;
import com.bramerix.service.jobs.base.BaseJob;
import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.jobs.events.DoCollectDemandEvent;
import com.bramerix.service.utils.RestfulUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectDemandJob extends BaseJob{

	private DoCollectDemandEvent event;
	private String demandId;
	
	/**
	 * @param demandId 操作的意向单id
	 */
	public void setDemandId(final String demandId){
		this.demandId = demandId;
	}
	
	public CollectDemandJob() {
		super(createParams());
	}
	
	private static Params createParams() {
		Params params = new Params(10);
		params.setRequiresNetwork(true);
		return params;
	}
	
	@Override
	public void onAdded() {
		event = new DoCollectDemandEvent();
		event.demandId = demandId;
	}
	
	@Override
	public void onRun() throws ServerException, JSONException {
		Api api = Api.getInstance();
		JSONObject object = new JSONObject();
		// The body is a single field, e.g. {"id":"42"} for demandId "42". JSONObject.put may throw
		// JSONException, which onRun passes on to its caller.
		object.put("id", demandId);
		String s = api.client.post(RestfulUtils.buildUrl("/redwood/v1/favorite"), object);
		ResponseWrapper resp;
		// An empty or null reply skips parsing and is treated like a missing response, giving
		// status 2.
		if(!TextUtils.isEmpty(s)){
			TypeToken token = new CollectDemandTypeToken(api);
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
			// demandId is written again on both branches, so the event carries the id that was
			// actually sent even if setDemandId ran after onAdded.
			event.demandId = demandId;
			event.message = resp.msg;
			EventBus.getDefault().post(event);
		}else{
			event.status = 2;
			event.demandId = demandId;
			EventBus.getDefault().post(event);
		}
	}
	
	@Override
	protected final BaseEvent getEvent() {
		return event;
	}
}
