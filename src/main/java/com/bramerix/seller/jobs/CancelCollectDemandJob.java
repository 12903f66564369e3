/*
 * Cancels the collection of a demand through Api.cancelCollectDemand and posts a
 * DoCancelDemandCollectEvent on the default EventBus. The demand id is written into the event at
 * posting time in every branch, so setDemandId only has to precede the run, not the add. All
 * failure paths use status 2: a non-1 server code, no response, an exception or a cancel. Only a
 * non-null response supplies the server's message; the other paths use a fixed unknown-error text.
 */
package com.bramerix.seller.jobs;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.DoCancelDemandCollectEvent;
import com.bramerix.seller.pojo.wrapper.ResponseWrapper;

import de.greenrobot.event.EventBus;

public class CancelCollectDemandJob extends Job {

    private DoCancelDemandCollectEvent event;
    private String demandId;
    public CancelCollectDemandJob() {
        super(new Params(1000).requireNetwork());
    }

    @Override
    protected void onCancel() {
        event.status = 2;
        event.message = "未知错误";
        event.demandId = demandId;
        EventBus.getDefault().post(event);
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable e) {
        event.status = 2;
        event.message = "未知错误";
        event.demandId = demandId;
        EventBus.getDefault().post(event);
        return false;
    }

    @Override
    public void onAdded() {
        event = new DoCancelDemandCollectEvent();
    }

    @Override
    public void onRun() {
        Api api = new Api();
        ResponseWrapper wrapper = api.cancelCollectDemand(demandId);
        if (wrapper != null) {
            if (wrapper.success == 1) {
                event.status = 1;
            } else {
                event.status = 2;
            }
            event.message = wrapper.msg;
            event.demandId = demandId;
            EventBus.getDefault().post(event);
        } else {
            event.status = 2;
            event.message = "未知错误";
            event.demandId = demandId;
            EventBus.getDefault().post(event);
        }
    }

    public void setDemandId(String demandId) {
        this.demandId = demandId;
    }
}
