/*
 * Requests the view count for one cloth id through Api and posts a GetClothViewsEvent on the
 * default EventBus, only from onRun. The event is created in onAdded, and a cancel or a thrown
 * error posts nothing.
 */
package com.bramerix.seller.jobs;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.GetClothViewsEvent;
import com.bramerix.seller.pojo.wrapper.CountWrapper;

import de.greenrobot.event.EventBus;

public class GetClothViewsJob extends Job {
    private GetClothViewsEvent event;
    private String clothId;

    public GetClothViewsJob(String clothId) {
        super(new Params(1000).requireNetwork());
        this.clothId = clothId;
    }

    @Override
    public void onAdded() {
        event = new GetClothViewsEvent();
    }

    @Override
    public void onRun() {
        Api api = new Api();
        CountWrapper wrapper = api.getClothViews(clothId);
        // Status is 1 when success is 1. Otherwise it is 3, and the event carries no count.
        if(wrapper.success == 1) {
            event.status = 1;
            event.clothId = wrapper.totalCount;

        } else {
            event.status = 3;
        }
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }


}
