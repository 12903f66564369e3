/*
 * Background job that removes a seller from favourites through Api.deleteFavorite with type
 * "Seller" and posts a DoCancelStoreEvent on the default EventBus. onAdded copies the activity
 * name and user id into the event, so both setters must be called before the job is added. onRun
 * then uses the same id for the request.
 */
package com.bramerix.service.jobs;

import com.path.android.jobqueue.Params;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.http.exception.ServerException;
import com.bramerix.service.api.http.response.ResponseWrapper;
import com.bramerix.service.jobs.base.BaseJob;
import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.jobs.events.DoCancelStoreEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONException;

public class CancelCollectStoreJob extends BaseJob {

    private DoCancelStoreEvent event;

    private String userId;

    private String activityName;

    public CancelCollectStoreJob() {
        super(createParams());
    }

    private static Params createParams () {
        return new Params(10).setRequiresNetwork(true);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    @Override
    public void onAdded() {
        event = new DoCancelStoreEvent();
        event.info = activityName;
        event.storeId = userId;
    }

    @Override
    public void onRun() throws ServerException, JSONException {
        // Code 1 gives status 1, and other codes give status 2 with the server's message. A null
        // wrapper gives status 2 with a fixed "server error" text.
        ResponseWrapper responseWrapper = Api.getInstance().deleteFavorite("Seller", userId);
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
