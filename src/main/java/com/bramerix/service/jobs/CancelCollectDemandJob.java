/*
 * Background job that deletes a demand favourite by id through the /redwood/v1/favorite/{id} URL
 * and posts a DoCancelDemandCollectEvent on the default EventBus. The event is created empty in
 * onAdded, and the demand id is copied into it only in onRun. As a result, setDemandId may be
 * called any time before the job runs.
 */
package com.bramerix.service.jobs;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.path.android.jobqueue.Params;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.http.exception.ServerException;
import com.bramerix.service.api.http.response.ResponseWrapper;
import com.bramerix.service.jobs.base.BaseJob;
import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.jobs.events.DoCancelDemandCollectEvent;
import com.bramerix.service.utils.RestfulUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class CancelCollectDemandJob extends BaseJob {

    private String demandId;

    private DoCancelDemandCollectEvent event;

    public CancelCollectDemandJob() {
        super(createParams());
    }

    private static Params createParams () {
        return new Params(10).setRequiresNetwork(true);
    }

    public void setDemandId(String demandId) {
        this.demandId = demandId;
    }

    @Override
    public void onAdded() {
        event = new DoCancelDemandCollectEvent();
    }

    @Override
    public void onRun() throws ServerException {
        Api api = Api.getInstance();
        String response = api.client.delete(RestfulUtils.buildUrl("/redwood/v1/favorite/{id}", demandId), new JSONObject());
        ResponseWrapper responseWrapper = null;
        if (!TextUtils.isEmpty(response)) {
            // The TypeToken of a non-generic type resolves to ResponseWrapper itself, so this
            // parses the same way as passing the class directly.
            responseWrapper = api.gson.fromJson(response, new TypeToken<ResponseWrapper>() {}.getType());
        }
        if (responseWrapper != null) {
            // Both branches copy demandId into the event so listeners can match the reply to the
            // item. Code 1 gives status 1; any other code, or an empty reply, gives status 2.
            if (responseWrapper.success == 1) {
                event.status = 1;
            }
            else {
                event.status = 2;
            }
            event.message = responseWrapper.msg;
            event.demandId = demandId;
            EventBus.getDefault().post(event);
        }
        else {
            event.status = 2;
            event.message = "服务器错误";
            event.demandId = demandId;
            EventBus.getDefault().post(event);
        }
    }

    @Override
    protected final BaseEvent getEvent() {
        return event;
    }
}
