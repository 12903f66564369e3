/*
 * Queued job that adds a product to favorites through Api.addFavorite and reports the outcome by
 * posting a DoCollectCommodityEvent on the default EventBus. setObjectId must be called before the
 * job is added to the queue, because onAdded copies the id into the event at that point. onRun
 * then fills in status and message on that same event.
 */
package com.bramerix.service.jobs;

import com.path.android.jobqueue.Params;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.http.exception.ServerException;
import com.bramerix.service.api.http.response.ResponseWrapper;
import com.bramerix.service.jobs.base.BaseJob;
import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.jobs.events.DoCollectCommodityEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONException;

public class CollectCommodityJob extends BaseJob{

	private DoCollectCommodityEvent event;
	private String objectId;
	
	/**
	 * @param objectId 操作的对象id
	 */
	public void setObjectId(final String objectId){
		this.objectId = objectId;
	}
	
	public CollectCommodityJob() {
		super(createParams());
	}
	
	private static Params createParams() {
		Params params = new Params(10);
		params.setRequiresNetwork(true);
		return params;
	}
	
	@Override
	public void onAdded() {
		// The event is built when the job is queued, so it carries the id and session before any
		// network work. A later setObjectId call changes the request but not event.commodityId.
		event = new DoCollectCommodityEvent();
		event.commodityId = objectId;
		event.info = session;
	}
	
	@Override
	public void onRun() throws ServerException, JSONException {
		// "Product" selects the favorite type. Status becomes 1 only when the response reports
		// success == 1, and 2 for any other reply or a null response.
		ResponseWrapper resp = Api.getInstance().addFavorite("Product", objectId);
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
