/*
 * Loads one page of the buyers who commented on a given need and posts it as a
 * GetWhoCommentListEvent. The need id comes from the constructor or setNeedsId, the event is
 * created in onAdded, and onRun reads the current paging fields, fills in the event and posts it.
 */
package com.bramerix.seller.jobs;

import android.content.Context;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.GetWhoCommentListEvent;
import com.bramerix.seller.pojo.wrapper.ResponseWrapper;

import de.greenrobot.event.EventBus;

public class GetWhoCommentListJob extends Job {
    private GetWhoCommentListEvent whoCommentListEvent;
    private String needsId;
    /**
     * Defaults to page 1 with 20 items. The setters work until the job runs because onRun reads
     * the fields at that point.
     */
    private int page = 1;
    private int pageSize = 20;
    private Context context;

    public GetWhoCommentListJob(Context context, String needsId) {
        super(new Params(1000).requireNetwork());
        this.context = context;
        this.needsId = needsId;
    }

    @Override protected void onCancel() {

    }

    @Override protected boolean shouldReRunOnThrowable(final Throwable e) {
        return false;
    }

    @Override public void onAdded() {
        whoCommentListEvent = new GetWhoCommentListEvent();
    }

    @Override public void onRun() {
        ResponseWrapper resp = new Api().getWhoCommentList(needsId, page, pageSize);

        if (resp.success == 1) {
            whoCommentListEvent.status = 1;
            // The page's result list is exposed as buyers, and page echoes the requested number.
            whoCommentListEvent.buyers = resp.page.result;
            whoCommentListEvent.page = page;
        } else {
            // On failure buyers and page are left unset.
            whoCommentListEvent.status = 2;
        }
        EventBus.getDefault().post(whoCommentListEvent);
    }

    /**
     * Replaces the id given to the constructor, and only affects the request if called before
     * onRun.
     */
    public void setNeedsId(final String needsId) {
        this.needsId = needsId;
    }

    public void setPage(final int page) {
        this.page = page;
    }

    public void setPageSize(final int pageSize) {
        this.pageSize = pageSize;
    }
}
