/*
 * Fetches a page of request templates for a user. onAdded posts a status-6 event, and onRun posts
 * the same event again with the templates, the page and a more-pages flag, or with status 2 on
 * failure. Page and size come from setters that must run before the job does. Cancellation and
 * exceptions post nothing further.
 */
package com.bramerix.seller.jobs;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.GetRequestListEvent;
import com.bramerix.seller.pojo.wrapper.ResponseWrapper;

import de.greenrobot.event.EventBus;

/** 获取需求模板 */
public class GetRequestListJob extends Job {

    private String userId;
    private int page = 1;
    private int pageSize = 20;
    private GetRequestListEvent event;

    public GetRequestListJob(String userId) {
        super(new Params(1000).requireNetwork());
        this.userId = userId;
    }

    @Override
    public void onAdded() {
        event = new GetRequestListEvent();
        // 开始
        event.status = 6;
        EventBus.getDefault().post(event);
    }

    @Override
    public void onRun() {
        Api api = new Api();
        ResponseWrapper requestList = api.getRequestList(userId, page, pageSize);
        if (requestList.success == 1) {
            event.status = 1;
            event.templates = requestList.page.result;
            event.page = page;
            // true while pageNumber differs from lastPageNumber. For example, page 3 of 5 gives
            // true.
            event.hasMore = requestList.page.pageNumber != requestList.page.lastPageNumber;
        } else {
            event.status = 2;
        }
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Returning false stops retries, so after an exception subscribers are left with only the
        // status-6 event.
        return false;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
