/*
 * Adds a cloth to a user's collection through Api.collectCloth and posts a DoCollectClothEvent on
 * the default EventBus. onAdded copies clothId into the event, so setClothId must be called before
 * the job is added, while setUserId only has to precede onRun. Status is 1 for server success 1.
 * Any other code, no response or an exception gives 2, each with a message, and a cancel gives 5.
 */
package com.bramerix.seller.jobs;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.DoCollectClothEvent;
import com.bramerix.seller.pojo.wrapper.ResponseWrapper;

import de.greenrobot.event.EventBus;

/**
 * 收藏布料
 *
 */
public class CollectClothJob extends Job {

    private DoCollectClothEvent event;
    private String clothId;
    private String userId;

    public CollectClothJob() {
        super(new Params(1000).requireNetwork());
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
        return false;
    }

    @Override
    public void onAdded() {
        event = new DoCollectClothEvent();
        event.clothId = clothId;
    }

    @Override
    public void onRun() {
        Api api = new Api();
        ResponseWrapper wrapper = api.collectCloth(userId, clothId);
        if (wrapper != null) {
            if (wrapper.success == 1) {
                event.status = 1;
            } else {
                event.status = 2;
            }
            event.message = wrapper.msg;
            EventBus.getDefault().post(event);
        } else {
            // A missing response gets a fixed server-error text, so this path never posts a null
            // message.
            event.message = "服务器错误";
            event.status = 2;
            EventBus.getDefault().post(event);
        }
    }

    public void setClothId(String clothId) {
        this.clothId = clothId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
