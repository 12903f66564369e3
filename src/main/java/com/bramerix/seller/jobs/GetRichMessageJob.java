/*
 * Sends an existing Message to the API and posts the Message it returns as message2 on the default
 * EventBus. The status is 1 on success and 3 otherwise, and objectName is carried in the event's
 * activityName field. onAdded creates the event, so the job must be added to a queue before it
 * runs. Cancellation and exceptions post nothing.
 */
package com.bramerix.seller.jobs;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.GetRichMessageEvent;
import com.bramerix.seller.pojo.Message;
import com.bramerix.seller.pojo.wrapper.ObjectWrapper;

import de.greenrobot.event.EventBus;

/** 获取消息 */
public class GetRichMessageJob extends Job {

    private Message message;
    private String objectName;
    private GetRichMessageEvent event;

    public GetRichMessageJob(Message message) {
        super(new Params(1000).requireNetwork());
        this.message = message;
    }

    @Override
    public void onAdded() {
        event = new GetRichMessageEvent();
    }

    @Override
    public void onRun() {
        Api api = new Api();
        ObjectWrapper response = api.getRichMessage(message);
        if (response.success == 1) {
            event.status = 1;
            // obj is cast to Message. Any other type throws out of onRun, and
            // shouldReRunOnThrowable then returns false without posting.
            event.message2 = (Message) response.obj;
        } else {
            event.status = 3;
        }
        // Copied in onRun rather than onAdded, so setObjectName works any time before the job
        // runs.
        event.activityName = objectName;
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }
}
