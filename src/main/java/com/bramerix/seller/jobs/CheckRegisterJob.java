/*
 * Asks the server, through Api.checkRegister, whether a value is already registered. The value
 * comes from the constructor and the type is TYPE_PHONE or TYPE_USERNAME. The result goes out as a
 * CheckRegisterEvent on the default EventBus, with the value echoed as phone and the activity name
 * set at post time. Status is 1 only when a response arrives with success 1; any other code, or no
 * response, gives status 3.
 */
package com.bramerix.seller.jobs;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.CheckRegisterEvent;
import com.bramerix.seller.pojo.wrapper.ResponseWrapper;

import de.greenrobot.event.EventBus;

/**
 * 检查是否已注册
 *
 */
public class CheckRegisterJob extends Job {
    private String value;
    /**
     * Stays TYPE_PHONE unless setType is called before the job runs.
     */
    private int type = TYPE_PHONE;
    private String activity;
    private CheckRegisterEvent event;

    public CheckRegisterJob(String value) {
        super(new Params(1000).requireNetwork());
        this.value = value;
    }

    public static final int TYPE_PHONE = 0;
    public static final int TYPE_USERNAME = 1;
    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable e) {
        return false;
    }

    @Override
    public void onAdded() {
        event = new CheckRegisterEvent();
    }

    @Override
    public void onRun() {
        Api api = new Api();
        ResponseWrapper responseWrapper = api.checkRegister(value, type);
        if (responseWrapper != null && responseWrapper.success == 1) {
            event.status = 1;
        } else {
            event.status = 3;
        }
        event.activityName = activity;
        event.phone = value;
        event.message = responseWrapper != null ? responseWrapper.msg : null;
        EventBus.getDefault().post(event);
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setType(int type) {
        this.type = type;
    }
}
