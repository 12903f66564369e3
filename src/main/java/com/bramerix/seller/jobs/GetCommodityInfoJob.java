/*
 * Fetches one commodity by id through Api and posts a GetCommodityInfoEvent on the default
 * EventBus with the status, the message and, on success, the Commodity. onAdded creates the event
 * and copies the id and activityName into it, so setActivityName must be called before the job is
 * added. A cancel posts status 5 and a thrown error posts status 2, each with a fixed message.
 */
package com.bramerix.seller.jobs;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.GetCommodityInfoEvent;
import com.bramerix.seller.pojo.Commodity;
import com.bramerix.seller.pojo.wrapper.ObjectWrapper;

import de.greenrobot.event.EventBus;

public class GetCommodityInfoJob extends Job {
    private String commodityId;
    private GetCommodityInfoEvent event;
    private String activityName;

    public GetCommodityInfoJob(String commodityId) {
        super(new Params(1000).requireNetwork());
        this.commodityId = commodityId;
    }

    @Override
    public void onAdded() {
        event = new GetCommodityInfoEvent();
        event.commodityId = commodityId;
        event.activityName = activityName;
    }

    @Override
    public void onRun() {
        Api api = new Api();
        ObjectWrapper wrapper = api.getCommodityInfo(commodityId);
        // A null response gets status 2 and a fixed error text. Otherwise the server's message is
        // passed on for both success and failure.
        if(wrapper != null) {
            if(wrapper.success == 1) {
                event.status = 1;
                event.commodity = (Commodity)wrapper.obj;
            } else {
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
