/*
 * Fetches one demand by id through Api and posts a GetDemandInfoEvent on the default EventBus.
 * onAdded creates the event and posts it once with status 6. onRun then refills that same object
 * with the result, the demand id and activityName, and posts it again. A cancel or a thrown error
 * posts status 2 without setting the demand id or activityName.
 */
package com.bramerix.seller.jobs;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.GetDemandInfoEvent;
import com.bramerix.seller.pojo.RequestCloth;
import com.bramerix.seller.pojo.wrapper.ObjectWrapper;

import de.greenrobot.event.EventBus;

/**
 * 获取需求信息
 */
public class GetDemandInfoJob extends Job {
    private String demandId;
    private GetDemandInfoEvent event;
    private String activityName;

    public GetDemandInfoJob(String demandId) {
        super(new Params(1000).requireNetwork());
        this.demandId = demandId;
    }

    @Override
    public void onAdded() {
        event = new GetDemandInfoEvent();
        event.status = 6;
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onCancel() {
        event.status = 2;
        EventBus.getDefault().post(event);
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        event.status = 2;
        EventBus.getDefault().post(event);
        return false;
    }

    @Override
    public void onRun() {
        Api api = new Api();
        ObjectWrapper wrapper = api.getDemandInfo(demandId);
        // A success value of 1 gives status 1 with the RequestCloth; anything else gives status 2
        // with no demand.
        if(wrapper.success == 1) {
            event.status = 1;
            event.demand = (RequestCloth)wrapper.obj;
        } else {
            event.status = 2;
        }
        event.demandId = demandId;
        event.activityName = activityName;
        EventBus.getDefault().post(event);
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }
}
