/*
 * Adds a demand to the collection through Api.collectDemand and posts a DoCollectDemandEvent on
 * the default EventBus. demandId is written into the event in every branch at posting time, so
 * setDemandId only has to precede the run. Status is 1 only for a response with success 1; any
 * other code, no response, an exception or a cancel gives 2. Only a non-null response sets a
 * message, and the other failure events leave message unset.
 */
package com.bramerix.seller.jobs;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.DoCollectDemandEvent;
import com.bramerix.seller.pojo.wrapper.ResponseWrapper;

import de.greenrobot.event.EventBus;

public class CollectDemandJob extends Job {

    private DoCollectDemandEvent event;
    private String demandId;
    public CollectDemandJob() {
        super(new Params(1000).requireNetwork());
    }

    @Override
    protected void onCancel() {
        event.status = 2;
        event.demandId = demandId;
        EventBus.getDefault().post(event);
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable e) {
        event.status = 2;
        event.demandId = demandId;
        EventBus.getDefault().post(event);
        return false;
    }

    @Override
    public void onAdded() {
        event = new DoCollectDemandEvent();
    }

    @Override
    public void onRun() {
        Api api = new Api();
        ResponseWrapper wrapper = api.collectDemand(demandId);
        if (wrapper != null) {
            if (wrapper.success == 1) {
                event.status = 1;
            } else {
                event.status = 2;
            }
            event.demandId = demandId;
            event.message = wrapper.msg;
            EventBus.getDefault().post(event);
        } else {
            event.status = 2;
            event.demandId = demandId;
            EventBus.getDefault().post(event);
        }
    }

    public void setDemandId(String demandId) {
        this.demandId = demandId;
    }
}
