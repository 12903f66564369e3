/*
 * Removes a cloth from a user's collection through Api.cancelCollectCloth and posts a
 * DoCancelClothEvent on the default EventBus. userId and clothId come from the setters and must be
 * set before the job runs. The event gets status 1 only when a response arrives with success 1,
 * and 2 otherwise. It also carries the server message, which is null when no response arrives, and
 * the cloth id. An exception in onRun posts no event and is not retried.
 */
package com.bramerix.seller.jobs;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.DoCancelClothEvent;
import com.bramerix.seller.pojo.wrapper.ResponseWrapper;

import de.greenrobot.event.EventBus;

public class CancelCollectClothJob extends Job {

    private String userId;
    private String clothId;
    private DoCancelClothEvent event;
    public CancelCollectClothJob() {
        super(new Params(1000).requireNetwork());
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
        event = new DoCancelClothEvent();
    }

    @Override
    public void onRun() {
        Api api = new Api();
        ResponseWrapper wrapper = api.cancelCollectCloth(userId, clothId);
        if (wrapper != null && wrapper.success == 1) {
            event.status = 1;
        } else {
            event.status = 2;
        }
        event.message = wrapper != null ? wrapper.msg : null;
        event.clothId = clothId;
        EventBus.getDefault().post(event);
    }

    public void setClothId(String clothId) {
        this.clothId = clothId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
