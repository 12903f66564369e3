/*
 * Calls the demand-message view endpoint, and on success resets the stored demand unread count
 * before posting a ViewDemandMessageEvent with status 1 or 2.
 */
package com.bramerix.seller.jobs;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.ViewDemandMessageEvent;
import com.bramerix.seller.pojo.wrapper.ResponseWrapper;
import com.bramerix.seller.preferences.Preferences;

import de.greenrobot.event.EventBus;

public class ViewDemandMessageJob extends Job {
    private ViewDemandMessageEvent event;

    public ViewDemandMessageJob() {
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
        // Exceptions are not retried, and no event is posted for them or for cancellation.
        return false;
    }

    @Override
    public void onAdded() {
        event = new ViewDemandMessageEvent();
    }


    @Override
    public void onRun() {
        ResponseWrapper wrapper = new Api().viewDemandMessage();
        if (wrapper.success == 1) {
            event.status = 1;
            // The count is cleared only on success and is stored as the string "0", so a failed
            // call leaves the earlier count in Preferences.
            new Preferences().setDemandUnreadCounts("0");
        } else {
            event.status = 2;
        }

        EventBus.getDefault().post(event);
    }
}
