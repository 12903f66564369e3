/*
 * Collects a cloth for a user through Api.collectNeed, using the ids from setUserId and
 * setClothId, and posts the result on the default EventBus. The event carries only a status and
 * the caller's list position. Status is 1 when the response's success is 1 and 2 otherwise. An
 * exception in onRun posts nothing and is not retried, because shouldReRunOnThrowable only returns
 * false.
 */
package com.bramerix.seller.jobs;

import android.content.Context;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.DoCollectClothEvent;

import de.greenrobot.event.EventBus;

/**
 * Shares DoCollectClothEvent with CollectClothJob but fills position, not clothId. Cancel and
 * throws post an event with status 2.
 */
public class CollectNeedJob extends Job {

    private DoCollectClothEvent event;
    private String userId;
    private int position;
    private String clothId;
    private Context context;

    public CollectNeedJob(Context context) {
        super(new Params(1000).requireNetwork());
        this.context = context;
    }

    @Override
    protected void onCancel() {
        event.status = 2;
        event.position = position;
        EventBus.getDefault().post(event);
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable e) {
        return false;
    }

    @Override
    public void onAdded() {
        event = new DoCollectClothEvent();
    }

    @Override
    public void onRun() {
        Api api = new Api();
        if (api.collectNeed(userId, clothId).success == 1) {
            event.status = 1;
        } else {
            event.status = 2;
        }
        // The same position is sent back whatever the outcome. For example, setPosition(3) yields
        // position 3 with status 1 or 2.
        event.position = position;
        EventBus.getDefault().post(event);
    }

    public void setClothId(String clothId) {
        this.clothId = clothId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
