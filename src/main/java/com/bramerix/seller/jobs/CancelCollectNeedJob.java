/*
 * Cancels the collection of a cloth through Api.cancelCollectNeed and posts a DoCancelNeedEvent on
 * the default EventBus. The event's needId is the list position from setPosition, not the cloth
 * id. Status is 1 when the response's success is 1 and 2 otherwise. A cancel posts nothing, and an
 * exception ends the job with no retry and no event.
 */
package com.bramerix.seller.jobs;

import android.content.Context;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.DoCancelNeedEvent;

import de.greenrobot.event.EventBus;

@Deprecated
public class CancelCollectNeedJob extends Job {

    private DoCancelNeedEvent event;
    private int position;
    private String clothId;
    private Context context;

    public CancelCollectNeedJob(Context context) {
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
        event = new DoCancelNeedEvent();
    }

    @Override
    public void onRun() {
        Api api = new Api();
        if (api.cancelCollectNeed(clothId).success == 1) {
            event.status = 1;
        } else {
            event.status = 2;
        }
        event.needId = position;
        EventBus.getDefault().post(event);
    }

    public void setClothId(String clothId) {
        this.clothId = clothId;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
