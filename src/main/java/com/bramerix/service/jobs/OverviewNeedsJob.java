/*
 * Records a click of type "Buy" against one needs id through the shared Api and posts the result
 * as an OverviewNeedsEvent. setNeedsId supplies the id before the job runs, and onAdded creates
 * the event. onRun then sets status 1 for success or 2 otherwise, adds a message and posts.
 */
package com.bramerix.service.jobs;

import com.path.android.jobqueue.Params;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.http.exception.ServerException;
import com.bramerix.service.api.http.response.ResponseWrapper;
import com.bramerix.service.jobs.base.BaseJob;
import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.jobs.events.OverviewNeedsEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONException;

public class OverviewNeedsJob extends BaseJob {
    private String needsId;
    private OverviewNeedsEvent event;

    public OverviewNeedsJob() {
        super(createParams());
    }

    public void setNeedsId(String needsId) {
        this.needsId = needsId;
    }

    @Override
    public void onAdded() {
        event = new OverviewNeedsEvent();
    }

    @Override
    public void onRun() throws ServerException, JSONException {
        Api api = Api.getInstance();
        // A null wrapper from recordClick is handled like a server error: status 2 with the fixed
        // fallback message.
        ResponseWrapper responseWrapper = api.recordClick("Buy", needsId);
        if (responseWrapper != null) {
            if (responseWrapper.success == 1) {
                event.status = 1;
            } else {
                event.status = 2;
            }
            event.message = responseWrapper.msg;

        } else {
            event.status = 2;
            event.message = "\u670d\u52a1\u5668\u9519\u8bef";
        }
        // Posted on both branches, so each run that returns without throwing delivers exactly one
        // event.
        EventBus.getDefault().post(event);
    }

    @Override
    protected final BaseEvent getEvent() {
        return this.event;
    }

    private static Params createParams() {
        Params params = new Params(10);
        params.setRequiresNetwork(true);
        return params;
    }
}
