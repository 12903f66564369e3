/*
 * Sends a user id and an image URL to Api.searchStoreImage and reports the result as a
 * SearchImageEvent, the same event type SearchImageJob posts. Only onRun posts the event;
 * cancellation and exceptions post nothing.
 */
package com.bramerix.seller.jobs;

import android.content.Context;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.SearchImageEvent;
import com.bramerix.seller.pojo.wrapper.ResponseWrapper;

import de.greenrobot.event.EventBus;

public class SearchStoreImageJob extends Job {

    private Context context;
    private String activityName;
    private SearchImageEvent event;
    private String imageUrl;
    private String userId;

    public SearchStoreImageJob(Context context,String userId, String imageUrl) {
        super(new Params(1000).requireNetwork());
        this.context = context;
        this.userId = userId;
        this.imageUrl = imageUrl;
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }

    @Override
    public void onAdded() {
        event = new SearchImageEvent();
    }

    @Override
    public void onRun() {
        ResponseWrapper result = new Api().searchStoreImage(userId,imageUrl);
        // Status 1 needs a non-null response whose success is 1; anything else gives 2.
        if (result != null && result.success == 1) {
            event.status = 1;
            event.results = result.page.result;
            // The total count goes into the event's pageSize field; page, refresh and imgUrl are
            // left unset by this job.
            event.pageSize = result.page.totalCount;
        } else {
            event.status = 2;
        }
        // Read at run time, so the activity name may be set any time before the job runs.
        event.activityName = activityName;
        EventBus.getDefault().post(event);
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

}
