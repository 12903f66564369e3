/*
 * Sends a feedback text and a contact string through Api and posts a FeedbackEvent with the status
 * and the server message on the default EventBus. The event is created in onAdded and posted only
 * from onRun. A cancelled job, or one that throws, posts nothing and is not rerun.
 */
package com.bramerix.seller.jobs;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.FeedbackEvent;
import com.bramerix.seller.pojo.wrapper.ResponseWrapper;

import de.greenrobot.event.EventBus;

public class FeedbackJob extends Job {
    private FeedbackEvent event;
    private String content;
    private String contact;


    public FeedbackJob(String content, String contact) {
        super(new Params(1000).requireNetwork());
        this.content = content;
        this.contact = contact;
    }

    @Override
    public void onAdded() {
        event = new FeedbackEvent();
    }

    @Override
    public void onRun() {
        Api api = new Api();
        ResponseWrapper wrapper = api.sendFeedback(content, contact);
            // Status is 1 when success is 1, and 3 otherwise.
            if(wrapper.success==1){
                event.status=1;
            }else{
                event.status=3;
            }
        event.message = wrapper.msg;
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
