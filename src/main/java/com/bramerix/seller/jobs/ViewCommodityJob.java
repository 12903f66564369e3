/*
 * Sends a view record for one commodity and reports the result through a ViewCommodityEvent on the
 * default EventBus. The event is created in onAdded with commodityId and oldTimes already copied
 * in, so both setters must be called before the job is queued. Success, failure, cancellation and
 * exceptions each post that same event with their own status and message.
 */
package com.bramerix.seller.jobs;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.ViewCommodityEvent;
import com.bramerix.seller.pojo.wrapper.ResponseWrapper;

import de.greenrobot.event.EventBus;

public class ViewCommodityJob extends Job {
    private String commodityId;
    private long oldTimes;
    private ViewCommodityEvent event;

    public ViewCommodityJob() {
        super(new Params(1000).requireNetwork());
    }

    @Override
    /**
     * 请求被取消
     */
    protected void onCancel() {
        event.message = "请求取消";
        event.status = 5;
        EventBus.getDefault().post(event);
    }

    @Override
    /**
     * 异常处理
     */
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        event.message = "未知错误";
        event.status = 2;
        EventBus.getDefault().post(event);
        return false;
    }

    @Override
    public void onAdded() {
        event = new ViewCommodityEvent();
        event.commodityId = commodityId;
        // oldTimes is never sent to the server by onRun; it only travels back to listeners on the
        // event.
        event.oldTimes = oldTimes;
    }


    @Override
    public void onRun() {
        ResponseWrapper responseWrapper = new Api().viewCommodity(commodityId);
        // Status 1 means success, 2 any failure including a null response, and 5 is set only by
        // onCancel.
        if (responseWrapper != null) {
            if (responseWrapper.success == 1) {
                event.status = 1;
            } else {
                event.status = 2;
            }
            event.message = responseWrapper.msg;
            EventBus.getDefault().post(event);
        } else {
            event.message = "服务器错误";
            event.status = 2;
            EventBus.getDefault().post(event);
        }

    }

    public void setOldTimes(long oldTimes) {
        this.oldTimes = oldTimes;
    }

    public void setCommodityId(String commodityId) {

        this.commodityId = commodityId;
    }
}
