/*
 * Asks the API how many times a user's demands have been viewed and posts the count on the default
 * EventBus. An unsuccessful response posts status 3. The event is created in onAdded, so the job
 * must pass through a queue before onRun.
 */
package com.bramerix.seller.jobs;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.GetDemandViewsEvent;
import com.bramerix.seller.pojo.wrapper.CountWrapper;

import de.greenrobot.event.EventBus;

/** 获取我的难题被围观次数 */
public class GetDemandViewsJob extends Job {

    private String userId;
    private GetDemandViewsEvent event;

    public GetDemandViewsJob(String userId) {
        super(new Params(1000).requireNetwork());
        this.userId = userId;
    }

    @Override
    public void onAdded() {
        event = new GetDemandViewsEvent();
    }

    @Override
    public void onRun() {
        Api api = new Api();
        CountWrapper response = api.getDemandViews(userId);
        if (response.success == 1) {
            event.status = 1;
            // totalCount arrives as a string. A non-numeric value throws NumberFormatException out
            // of onRun, and shouldReRunOnThrowable posts nothing, so no event is sent in that
            // case.
            event.views = Integer.valueOf(response.totalCount);
        } else {
            event.status = 3;
        }
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }
}
