/*
 * Fetches one product's detail by id and posts it as a ClothDetail on the default EventBus.
 * onAdded creates the event and copies the product id and the caller's activity name into it, so
 * setActivityName must run before the job is added. onRun posts status 1 or 2, or status 2 with a
 * fixed message when the wrapper is null. onCancel posts status 5, and shouldReRunOnThrowable
 * posts status 2 without a retry.
 */
package com.bramerix.seller.jobs;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.GetProductInfoEvent;
import com.bramerix.seller.pojo.ClothDetail;
import com.bramerix.seller.pojo.wrapper.ObjectWrapper;

import de.greenrobot.event.EventBus;

public class GetProductInfoJob extends Job {

    private String productId;
    private String activityName;
    private GetProductInfoEvent event;

    public GetProductInfoJob(String productId) {
        super(new Params(1000).requireNetwork());
        this.productId = productId;
    }

    @Override
    public void onAdded() {
        event = new GetProductInfoEvent();
        event.clothId = productId;
        event.activityName = activityName;
    }

    @Override
    public void onRun() {
        ObjectWrapper wrapper = new Api().getProductInfo(productId);
        if(wrapper != null){
            if (wrapper.success == 1) {
                event.status = 1;
                // obj is cast to ClothDetail. Any other type throws ClassCastException out of
                // onRun, which leads to shouldReRunOnThrowable.
                event.cloth = (ClothDetail) wrapper.obj;
            }else{
                // No message is set on this branch, unlike the null-wrapper branch below.
                event.status = 2;
            }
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
        return false;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

}
