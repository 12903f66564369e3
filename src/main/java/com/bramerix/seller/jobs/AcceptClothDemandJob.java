/*
 * Sends an AcceptDemandForm to the server through Api.acceptDemand and reports the outcome as one
 * AcceptNeedsEvent on the default EventBus. onAdded builds the event and copies the activity name
 * and the form's demandId into it, so setActivityName must be called before the job is added.
 * onRun, onCancel and shouldReRunOnThrowable fill status and message on that same event before
 * posting it. Status 1 carries wrapper.remain as acceptState, and server code 20019 keeps its own
 * status.
 */
package com.bramerix.seller.jobs;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.pojo.wrapper.ObjectWrapper;
import com.bramerix.service.jobs.events.AcceptNeedsEvent;
import com.bramerix.service.pojo.form.AcceptDemandForm;

import de.greenrobot.event.EventBus;

/**
 * 应标的job
 *
 */
public class AcceptClothDemandJob extends Job {
    private String activityName;
    private final AcceptDemandForm demandForm;
    private AcceptNeedsEvent event;

    public AcceptClothDemandJob(AcceptDemandForm form) {
        // Priority 1000 with requireNetwork, so the queue waits for a connection before it calls
        // onRun.
        super(new Params(1000).requireNetwork());
        demandForm = form;
    }
    @Override
    protected void onCancel() {
        event.message = "请求取消";
        event.status = 5;
        EventBus.getDefault().post(event);
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable e) {
        event.message = "未知错误";
        event.status = 2;
        EventBus.getDefault().post(event);
        // Returning false ends the job after the error event is posted, with no retry.
        return false;
    }

    @Override
    public void onAdded() {
        event = new AcceptNeedsEvent();
        event.info = activityName;
        // The event's acceptId field carries the form's demandId.
        event.acceptId = demandForm.demandId;
    }

    @Override
    public void onRun() {
        Api api = new Api();
        ObjectWrapper wrapper = api.acceptDemand(demandForm);
        if (wrapper != null) {
            if (wrapper.success == 1) {
                event.status = 1;
                event.acceptState = wrapper.remain;
            } else if (wrapper.success == 20019){
                event.status = 20019;
            }else{
                event.status = 2;
            }
            event.message = wrapper.msg;
            EventBus.getDefault().post(event);
        } else {
            event.message = "服务器错误";
            event.status = 2;
            EventBus.getDefault().post(event);
        }
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }
}
