/*
 * Background job that deletes a reply by id through the /redwood/v2/reply/{id} path and posts a
 * DoCancelAcceptEvent carrying that id on the default EventBus. The id is used only in onRun, so
 * setDemandId must be called before the job runs. The event is created in onAdded.
 */
package com.bramerix.service.jobs;

import com.path.android.jobqueue.Params;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.http.exception.ServerException;
import com.bramerix.service.api.http.response.ResponseWrapper;
import com.bramerix.service.jobs.base.BaseJob;
import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.jobs.events.DoCancelAcceptEvent;
import com.bramerix.service.utils.RestfulV2Utils;

import de.greenrobot.event.EventBus;

public class CancelAcceptNeedJob extends BaseJob {

    private String demandId;

    private DoCancelAcceptEvent event;

    public CancelAcceptNeedJob() {
        super(createParams());
    }

    private static Params createParams () {
        return new Params(10).setRequiresNetwork(true);
    }

    @Override
    public void onAdded() {
        event = new DoCancelAcceptEvent();
    }

    @Override
    public void onRun() throws ServerException {
        Api api = Api.getInstance();
        String response = api.client.delete(RestfulV2Utils.buildRestfulPath("/redwood/v2/reply/{id}", demandId), null);
        // The response is parsed without an emptiness check. Gson returns null for empty input,
        // and the null test below turns that into status 2.
        ResponseWrapper responseWrapper = api.gson.fromJson(response, ResponseWrapper.class);
        if (responseWrapper != null && responseWrapper.success == 1) {
            event.status = 1;
        }
        else {
            event.status = 2;
        }
        event.acceptId = demandId;
        // With no parsed reply, the message is null rather than a fixed error text.
        event.message = responseWrapper != null ? responseWrapper.msg : null;
        EventBus.getDefault().post(event);
    }

    @Override
    protected final BaseEvent getEvent() {
        return event;
    }

    public void setDemandId(String demandId) {
        this.demandId = demandId;
    }
}
