/*
 * Asks the server through Api.cancelAcceptDemand to withdraw a bid on one demand and posts a
 * DoCancelAcceptEvent with the result on the default EventBus. The demand id comes from
 * setDemandId, which must be called before the job runs, and is echoed back in the event as
 * requestId. onCancel and shouldReRunOnThrowable post nothing, so an exception in onRun ends the
 * job without any event.
 */
package com.bramerix.seller.jobs;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.DoCancelAcceptEvent;
import com.bramerix.seller.pojo.wrapper.ResponseWrapper;

import de.greenrobot.event.EventBus;

/**
 * 取消应标
 *
 */
public class CancelAcceptNeedJob extends Job {

    private DoCancelAcceptEvent event;
    private String demandId;
    public CancelAcceptNeedJob() {
        super(new Params(1000).requireNetwork());
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable e) {
        return false;
    }

    @Override
    public void onAdded() {
        event = new DoCancelAcceptEvent();
    }

    @Override
    public void onRun() {
        Api api = new Api();
        ResponseWrapper wrapper = api.cancelAcceptDemand(demandId);
        // Any code other than 1, or no response at all, is reported as status 2, and the server's
        // message, if any, is passed on in both cases.
        if (wrapper != null && wrapper.success == 1) {
            event.status = 1;
        } else {
            event.status = 2;
        }
        event.requestId = demandId;
        event.message = wrapper != null ? wrapper.msg : null;
        EventBus.getDefault().post(event);
    }

    public void setDemandId(String demandId) {
        this.demandId = demandId;
    }
}
