/*
 * Loads one page of a user's collected needs through Api and posts a GetCollectNeedsListEvent on
 * the default EventBus. onAdded creates the event and posts it at once with status 6. onRun then
 * fills the same event object and posts it again, either with status 1 and the buyers or with
 * status 2. page and pageSize are read at run time, so their setters must be called before onRun.
 */
package com.bramerix.seller.jobs;

import android.content.Context;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.GetCollectNeedsListEvent;
import com.bramerix.seller.pojo.wrapper.ResponseWrapper;

import de.greenrobot.event.EventBus;

public class GetCollectNeedsListJob extends Job {

    private int page = 1;
    private int pageSize = 20;
    private String userId;
    private GetCollectNeedsListEvent event;

    private Context context;

    public GetCollectNeedsListJob(Context context, String userId) {
        super(new Params(1000).requireNetwork());
        this.context = context;
        this.userId = userId;
    }

    @Override
    public void onAdded() {
        event = new GetCollectNeedsListEvent();
        event.status = 6;
        EventBus.getDefault().post(event);
    }

    @Override
    public void onRun() {
        Api api = new Api();
        ResponseWrapper wrapper = api.getCollectNeedsList(userId, page, pageSize);
        if(wrapper.success == 1) {
            event.status = 1;
            event.buyers = wrapper.page.result;
            event.page = page;
            // hasMore compares the current and last page numbers; on page 2 of 5 it is true.
            event.hasMore = wrapper.page.pageNumber != wrapper.page.lastPageNumber;
        } else {
            event.status = 2;
        }

        EventBus.getDefault().post(event);
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPage(int page) {
        this.page = page;
    }


    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }
}
