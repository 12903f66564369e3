/*
 * Fetches a page of demands that a user has replied to. onAdded posts a status-6 event, and onRun
 * posts the same event again with the replies, the page, a more-pages flag and the user id. The
 * user comes from the constructor, and the page and size come from setters that must run before
 * the job does. Exceptions and cancellation post nothing.
 */
package com.bramerix.seller.jobs;

import android.content.Context;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.GetNeedsReplayListEvent;
import com.bramerix.seller.pojo.wrapper.ResponseWrapper;

import de.greenrobot.event.EventBus;

/** 获取我回复的难题列表 */
public class GetNeedsReplayListJob extends Job {

    private Context context;
    private String userId;
    private int page = 1;
    private int pageSize = 20;
    private GetNeedsReplayListEvent event;

    public GetNeedsReplayListJob(Context context, String userId) {
        super(new Params(1000).requireNetwork());
        this.context = context;
        this.userId = userId;
    }

    @Override
    public void onAdded() {
        event = new GetNeedsReplayListEvent();
        // 开始
        event.status = 6;
        EventBus.getDefault().post(event);
    }

    @Override
    public void onRun() {
        Api api = new Api();
        // The second argument of getNeedsReplayList is null on every call.
        ResponseWrapper response = api.getNeedsReplayList(userId, null, page, pageSize);
        if (response.success == 1) {
            event.status = 1;
            event.replies = response.page.result;
            event.page = page;
            // true while pageNumber differs from lastPageNumber. For example, page 2 of 2 gives
            // false and ends paging.
            event.hasMore = response.page.pageNumber != response.page.lastPageNumber;
        } else {
            event.status = 2;
        }
        // Set after both branches, so failure events also name the user the request was for.
        event.userId = userId;
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Returning false stops retries, and the status-6 event is then the only one posted.
        return false;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
