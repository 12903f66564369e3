/*
 * Queued job that adds a seller's store to favorites via Api.addFavorite with type "Seller". It
 * broadcasts a DoCollectStoreEvent holding the store id, the caller's activity name, a status and
 * a message. Both setters must run before the job is added to the queue, because onAdded copies
 * their values into the event.
 */
package com.bramerix.service.jobs;

import com.path.android.jobqueue.Params;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.http.exception.ServerException;
import com.bramerix.service.api.http.response.ResponseWrapper;
import com.bramerix.service.jobs.base.BaseJob;
import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.jobs.events.DoCollectStoreEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONException;

public class CollectStoreJob extends BaseJob{
	private DoCollectStoreEvent event;
	private String collectUserId;
	/**
	 * Only passed through to event.info and never sent to the server.
	 */
	private String activityName;

	
	/**
	 * @param collectUserId 要收藏的店铺id
	 */
	public void setCollectUserId(final String collectUserId){
		this.collectUserId = collectUserId;
	}
	
	public void setActivityName(final String name){
		activityName = name;
	}

	public CollectStoreJob() {
		super(createParams());
	}
	
	private static Params createParams() {
		Params params = new Params(10);
		params.setRequiresNetwork(true);
		return params;
	}
	
	@Override
	public void onAdded() {
		event = new DoCollectStoreEvent();
		event.storeId = collectUserId;
		event.info = activityName;
	}
	
	@Override
	public void onRun() throws ServerException, JSONException {
		// Status is 1 when the server reports success == 1 and 2 for any other reply. A null
		// response also gives 2, with a fixed error text instead of a server message.
		ResponseWrapper resp = Api.getInstance().addFavorite("Seller", collectUserId);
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
