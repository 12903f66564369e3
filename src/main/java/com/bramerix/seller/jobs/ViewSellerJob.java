/*
 * Reports a seller view to the server for the buyer id given through setBuyUserId, and posts a
 * ViewSellerEvent that carries only the status.
 */
package com.bramerix.seller.jobs;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.ViewSellerEvent;
import com.bramerix.seller.pojo.wrapper.ResponseWrapper;

import de.greenrobot.event.EventBus;

public class ViewSellerJob extends Job {
    private String buyUserId;
    private ViewSellerEvent event;

    public ViewSellerJob() {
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
        // Exceptions end the job without a retry and without posting any event.
        return false;
    }

    @Override
    public void onAdded() {
        event = new ViewSellerEvent();
    }


    @Override
    public void onRun() {
        ResponseWrapper wrapper = new Api().viewSeller(buyUserId);
        // A null response counts as a failure and gives status 2, the same as any success value
        // other than 1.
        if (wrapper != null && wrapper.success == 1) {
            event.status = 1;
        } else {
            event.status = 2;
        }

        EventBus.getDefault().post(event);
    }


    public void setBuyUserId(String buyUserId) {
        this.buyUserId = buyUserId;
    }

}
