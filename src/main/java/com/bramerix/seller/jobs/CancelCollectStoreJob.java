/*
 * Cancels the collection of a shop through Api.cancelCollectStore and posts a DoCancelStoreEvent
 * on the default EventBus. The id given to setUserId is the only argument of that call and is
 * echoed as shopId. activityName is copied into the event at post time, so both setters only need
 * to run before onRun. Status is 1 on a response with success 1 and 2 otherwise, with a null
 * message when no response arrives. Cancels and exceptions post nothing.
 */
package com.bramerix.seller.jobs;

import android.content.Context;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.DoCancelStoreEvent;
import com.bramerix.seller.pojo.wrapper.ResponseWrapper;

import de.greenrobot.event.EventBus;

/**
 * 取消收藏店铺
 *
 */
public class CancelCollectStoreJob extends Job {

    private DoCancelStoreEvent event;
    private String userId;
    private Context context;
    private String activityName;

    public CancelCollectStoreJob(Context context) {
        super(new Params(1000).requireNetwork());
        this.context = context;
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable e) {
        return false;
    }

    @Override
    public void onAdded() {
        event = new DoCancelStoreEvent();
    }

    @Override
    public void onRun() {
        Api api = new Api();
        ResponseWrapper wrapper = api.cancelCollectStore(userId);
        if (wrapper != null && wrapper.success == 1) {
            event.status = 1;
        } else {
            event.status = 2;
        }
        event.activityName = activityName;
        event.shopId = userId;
        event.message = wrapper != null ? wrapper.msg : null;
        EventBus.getDefault().post(event);
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
