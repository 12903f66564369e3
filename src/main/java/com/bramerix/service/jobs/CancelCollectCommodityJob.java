/*
 * Background job that removes a product from favourites through Api.deleteFavorite with type
 * "Product" and posts a DoCancelCommodityEvent on the default EventBus. onAdded copies the object
 * id and the base class's session into the event, so setObjectId has to be called before the job
 * is added. onRun then sets status and message.
 */
package com.bramerix.service.jobs;

import com.path.android.jobqueue.Params;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.http.exception.ServerException;
import com.bramerix.service.api.http.response.ResponseWrapper;
import com.bramerix.service.jobs.base.BaseJob;
import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.jobs.events.DoCancelCommodityEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONException;

public class CancelCollectCommodityJob extends BaseJob {

    private String objectId;

    private DoCancelCommodityEvent event;

    public CancelCollectCommodityJob() {
        super(createParams());
    }

    private static Params createParams () {
        return new Params(10).setRequiresNetwork(true);
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    @Override
    public void onAdded() {
        event = new DoCancelCommodityEvent();
        event.commodityId = objectId;
        event.info = session;
    }

    @Override
    public void onRun() throws ServerException, JSONException {
        // A null wrapper from deleteFavorite gives status 2 with a fixed "server error" text.
        // Otherwise code 1 gives status 1 and any other code gives status 2.
        ResponseWrapper responseWrapper = Api.getInstance().deleteFavorite("Product", objectId);
        if (responseWrapper != null) {
            if (responseWrapper.success == 1) {
                event.status = 1;
            }
            else {
                event.status = 2;
            }
            event.message = responseWrapper.msg;
            EventBus.getDefault().post(event);
        }
        else {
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
