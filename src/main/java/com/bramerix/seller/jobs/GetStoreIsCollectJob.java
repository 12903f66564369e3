/*
 * Checks whether a store counts as collected for a given user and posts a StoreIsCollectEvent. The
 * ids are fixed at construction, the event is created in onAdded, and onRun fills it in and posts
 * it.
 */
package com.bramerix.seller.jobs;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.StoreIsCollectEvent;
import com.bramerix.seller.pojo.wrapper.CountResponse;

import de.greenrobot.event.EventBus;

public class GetStoreIsCollectJob extends Job {
    private StoreIsCollectEvent storeIsCollectEvent;
    private String storeId;
    private String userId;

    public GetStoreIsCollectJob(String storeId, String userId) {
        super(new Params(1000).requireNetwork());
        this.storeId = storeId;
        this.userId = userId;
    }

    @Override protected void onCancel() {

    }

    @Override protected boolean shouldReRunOnThrowable(final Throwable e) {
        return false;
    }

    @Override public void onAdded() {
        // Created at queue time, so onRun depends on onAdded having run first.
        storeIsCollectEvent = new StoreIsCollectEvent();
    }

    @Override public void onRun() {
        CountResponse countResponse = new Api().getStoreIsCollect(storeId, userId);

        if (countResponse.success == 1) {
            storeIsCollectEvent.status = 1;
            // The collect flag is read from the response's totalCount field, not a dedicated
            // status field. For example, totalCount 1 gives collectStatus 1.
            storeIsCollectEvent.collectStatus = countResponse.totalCount;
        } else {
            // On failure collectStatus is not set and keeps the event's default.
            storeIsCollectEvent.status = 2;
        }

        EventBus.getDefault().post(storeIsCollectEvent);
    }
}
