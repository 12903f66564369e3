/*
 * Calls the message view endpoint and posts a ViewMessageEvent whose status is 1 when the server
 * reports success and 2 otherwise.
 */
package com.bramerix.seller.jobs;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.ViewMessageEvent;
import com.bramerix.seller.pojo.wrapper.ResponseWrapper;

import de.greenrobot.event.EventBus;

public class ViewMessageJob extends Job {
    private String messageId;
    private ViewMessageEvent event;

    public ViewMessageJob() {
        super(new Params(1000).requireNetwork());
    }

    @Override
    /**
     * 请求被取消
     */
    protected void onCancel() {

    }

    @Override
    /**
     * 异常处理
     */
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Exceptions end the job without a retry and without posting an event.
        return false;
    }

    @Override
    public void onAdded() {
        // Created when the job is queued, so onRun has an event instance to fill and post.
        event = new ViewMessageEvent();
    }


    @Override
    public void onRun() {
        ResponseWrapper wrapper = new Api().viewMessage();
        if (wrapper.success == 1) {
            event.status = 1;
        } else {
            event.status = 2;
        }

        EventBus.getDefault().post(event);
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

}
