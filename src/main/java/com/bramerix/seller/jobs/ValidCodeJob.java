/*
 * Sends a mobile number and code to the server for verification and reports the outcome on the
 * default EventBus. onAdded builds the single event that onRun, onCancel and
 * shouldReRunOnThrowable each fill in and post, so every outcome reaches listeners as the same
 * instance with a different status and message.
 */
package com.bramerix.seller.jobs;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.ValidCodeEvent;
import com.bramerix.seller.pojo.wrapper.ResponseWrapper;

import de.greenrobot.event.EventBus;

public class ValidCodeJob extends Job {
    private String mobile;
    private String validCode;
    private ValidCodeEvent event;
    private String activityName;

    public ValidCodeJob(String mobile, String validCode) {
        // Priority 1000 plus a network requirement, so the queue holds the job until a connection
        // is available.
        super(new Params(1000).requireNetwork());
        this.mobile = mobile;
        this.validCode = validCode;
    }

    @Override
    /**
     * 请求被取消
     */
    protected void onCancel() {
        event.status = 5;
        event.message = "请求取消";
        EventBus.getDefault().post(event);

    }

    @Override
    /**
     * 异常处理
     */
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        event.status = 2;
        event.message = "未知错误";
        EventBus.getDefault().post(event);
        return false;
    }

    @Override
    public void onAdded() {
        // The event is built when the job is queued, not in onRun, so the cancel and error paths
        // also have it. setActivityName must be called before the job is added, or the name never
        // reaches the event.
        event = new ValidCodeEvent();
        event.phone = validCode;
        event.code = mobile;
        event.activityName = activityName;
    }


    @Override
    public void onRun() {
        ResponseWrapper wrapper = new Api().validCode(mobile, validCode);
        // A null response posts status 2 with a fixed server-error text. Any non-null response
        // forwards the server's msg, with status 1 only when success equals 1.
        if (wrapper != null) {
            if (wrapper.success == 1) {
                event.status = 1;
            } else {
                event.status = 2;
            }
            event.message = wrapper.msg;

        } else {
            event.status = 2;
            event.message = "服务器错误";
        }

        EventBus.getDefault().post(event);
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }
}
