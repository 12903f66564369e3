/*
 * Loads the dress patterns and posts them as commodities on the default EventBus, tagged with the
 * activity name that onAdded copies into the event. onRun posts status 1 or 2 with the server
 * message, or status 2 with a fixed message when the wrapper is null. onCancel posts status 5, and
 * shouldReRunOnThrowable posts status 2 without a retry. Call setActivityName before adding the
 * job.
 */
package com.bramerix.seller.jobs;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.GetDressPatternEvent;
import com.bramerix.seller.pojo.wrapper.ResponseWrapper;

import de.greenrobot.event.EventBus;

public class GetDressPatternJob extends Job {

    private String activityName;
    private GetDressPatternEvent event;

    public GetDressPatternJob() {
        super(new Params(1000).requireNetwork());
    }

    @Override
    public void onAdded() {
        event = new GetDressPatternEvent();
        event.activityName = activityName;
    }

    @Override
    public void onRun() {
        ResponseWrapper wrapper = new Api().getDressPatterns();
        if (wrapper != null) {
            if(wrapper.success == 1){
                event.status = 1;
                // Only the page's result list is passed on. Paging fields such as pageNumber are
                // not copied into the event.
                event.commodities = wrapper.page.result;
            }else{
                event.status = 2;
            }
            event.message = wrapper.msg;
            EventBus.getDefault().post(event);
        }else{
            // A null wrapper is reported as status 2 with a fixed message instead of throwing.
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
        return false;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }
}
