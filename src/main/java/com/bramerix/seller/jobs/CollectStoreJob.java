/*
 * Sends one collect-store request for a user id and a store id through Api, and reports the result
 * as a DoCollectStoreEvent on the default EventBus. The event object is created in onAdded. It is
 * then filled and posted by onRun, onCancel or shouldReRunOnThrowable. The three setters are read
 * only in onRun, so they only have to be called before the job runs.
 */
package com.bramerix.seller.jobs;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.DoCollectStoreEvent;
import com.bramerix.seller.pojo.wrapper.ResponseWrapper;

import de.greenrobot.event.EventBus;

public class CollectStoreJob extends Job {
    private String activityName;
    private String collectUserId;
    private String userId;


    private DoCollectStoreEvent event;

    public CollectStoreJob() {
        // Priority 1000, and the queue holds the job until a network is available.
        super(new Params(1000).requireNetwork());
    }

    @Override
    public void onAdded() {
        event = new DoCollectStoreEvent();
    }

    @Override
    public void onRun() {
        Api api = new Api();
        ResponseWrapper wrapper = api.collectStore(userId, collectUserId);
        // Status is 1 only when the API reports success 1; every other value gives 2.
        if(wrapper.success == 1){
            event.status = 1;
        }else{
            event.status = 2;
        }
        // The collected user id is reported back in the event's shopId field.
        event.shopId = collectUserId;
        event.message = wrapper.msg;
        event.activityName = activityName;
        EventBus.getDefault().post(event);

    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setCollectUserId(String collectUserId) {
        this.collectUserId = collectUserId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    protected void onCancel() {
        event.status = 2;
        EventBus.getDefault().post(event);
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        event.status = 2;
        EventBus.getDefault().post(event);
        return false;
    }


}
