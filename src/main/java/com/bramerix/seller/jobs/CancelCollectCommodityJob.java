/*
 * Cancels the collection of one commodity by id through Api.cancelCollectCommodity and reports
 * through a DoCancelCommodityEvent on the default EventBus. onAdded copies objectId into the
 * event's commodityId, so setObjectId has to be called before the job is added; otherwise the
 * event keeps the id that was there at add time. A server code of 1 gives status 1 and any other
 * code gives 2. No response gives 2 with a local message, an exception gives 2, and a cancel gives
 * 5.
 */
package com.bramerix.seller.jobs;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.DoCancelCommodityEvent;
import com.bramerix.seller.pojo.wrapper.ResponseWrapper;

import de.greenrobot.event.EventBus;

/**
 * Job：通过 Api 请求数据，具体实现见 onRun() 方法，执行完毕后通过 EventBus 发出事件，完成指定工作
 *
 */
public class CancelCollectCommodityJob extends Job {

    private DoCancelCommodityEvent event;
    private String objectId; //商品id

    public CancelCollectCommodityJob() {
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
        event = new DoCancelCommodityEvent();
        event.commodityId = objectId;
    }

    @Override
    public void onRun() {
        Api api = new Api();
        ResponseWrapper wrapper = api.cancelCollectCommodity(objectId);
        if (wrapper != null) {
            if (wrapper.success == 1) {
                event.status = 1;
            } else {
                event.status = 2;
            }
            event.message = wrapper.msg;
            EventBus.getDefault().post(event);
        } else {
            // A missing response gets a fixed server-error text instead of a server message.
            event.message = "服务器错误";
            event.status = 2;
            EventBus.getDefault().post(event);
        }
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }
}
