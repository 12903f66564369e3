/*
 * Loads the dress models, the default model id and the default input and output images, and posts
 * them on the default EventBus tagged with the caller's activity name. onAdded creates the event
 * and copies activityName, and onRun fills it from the API response. onCancel and
 * shouldReRunOnThrowable post the same event with a fixed message and status 5 or 2. Call
 * setActivityName before adding the job, because the name is copied only in onAdded.
 */
package com.bramerix.seller.jobs;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.GetDressModelEvent;
import com.bramerix.seller.pojo.wrapper.ModelResultWrapper;

import de.greenrobot.event.EventBus;

public class GetDressModelJob extends Job {

    private String activityName;
    private GetDressModelEvent event;

    public GetDressModelJob() {
        super(new Params(1000).requireNetwork());
    }

    @Override
    public void onAdded() {
        event = new GetDressModelEvent();
        event.activityName = activityName;
    }

    @Override
    public void onRun() {
        // 尝试直接请求模特
        ModelResultWrapper wrapper = new Api().getDressModels();
        if (wrapper != null) {
            if(wrapper.success == 1){
                event.status = 1;
                event.models = wrapper.result;
                event.defaultModelId = wrapper.defaultModelId;
                event.defaultInputImg = wrapper.defaultInputImg;
                event.defaultOutputImg = wrapper.defaultOutputImg;
            }else{
                event.status = 2;
            }
            // The server's msg is passed on for both success and failure.
            event.message = wrapper.msg;
            EventBus.getDefault().post(event);
        }else{
            event.message = "服务器错误";
            event.status = 2;
            EventBus.getDefault().post(event);
        }
    }

    @Override
    protected void onCancel() {
        event.message = "请求取消";
        event.status = 5;
        EventBus.getDefault().post(event);
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        event.message = "未知错误";
        event.status = 2;
        EventBus.getDefault().post(event);
        // Returning false means the queue does not retry, so subscribers get this single failure
        // event.
        return false;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }
}
