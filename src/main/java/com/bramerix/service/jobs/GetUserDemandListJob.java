/*
 * Requests one page of the buy list through Api.getBuyList, with type (default "my") as its last
 * argument, and posts a GetNeedsListEvent on the default EventBus. Unlike the sibling jobs, the
 * event's info holds the caller-supplied activityName rather than the session.
 */
package com.bramerix.service.jobs;

import com.path.android.jobqueue.Params;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.http.exception.ServerException;
import com.bramerix.service.api.http.response.ResponseWrapper;
import com.bramerix.service.jobs.base.BaseJob;
import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.jobs.events.GetNeedsListEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONException;

public class GetUserDemandListJob extends BaseJob {

    private String type = "my";
    private String activityName;
    private int page = 1;
    private GetNeedsListEvent needsListEvent;

    public GetUserDemandListJob() {
        super(createParams());
    }

    private static Params createParams() {
        Params params = new Params(10);
        params.setRequiresNetwork(true);
        return params;
    }

    @Override
    public void onAdded() {
        needsListEvent = new GetNeedsListEvent();
        needsListEvent.info = activityName;
        // page is copied when the job is added, so setPage and setActivityName must be called
        // before adding. A later setPage would change the request but not the event.
        needsListEvent.page = page;
    }

    public void setActivityName(String name) {
        this.activityName = name;
    }

    public void setPage(final int page) {
        this.page = page;
    }

    public void setType(final String type) {
        this.type = type;
    }

    @Override
    public void onRun() throws ServerException, JSONException {
        final ResponseWrapper response = Api.getInstance().getBuyList(page, "", "", type);
        if (response != null && response.success == 1) {
            needsListEvent.status = 1;
            needsListEvent.hasMore = response.page.hasNextPage();
            needsListEvent.needs = response.page.result;
        } else {
            // Failure leaves hasMore and needs unset.
            needsListEvent.status = 2;
        }
        EventBus.getDefault().post(needsListEvent);
    }

    @Override
    protected final BaseEvent getEvent() {
        return needsListEvent;
    }
}
