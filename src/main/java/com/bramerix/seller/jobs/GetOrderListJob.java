/*
 * Fetches a page of orders of a given type for a user and posts the result in a GetOrderListEvent
 * on the default EventBus. onAdded creates the event and posts status 6. onRun calls the API and
 * posts the same event again with the buyers, the page, a more-pages flag and the page size, or
 * with status 2 on failure. Type, page and size come from setters that must run before the job
 * does.
 */
package com.bramerix.seller.jobs;

import android.content.Context;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.GetOrderListEvent;
import com.bramerix.seller.pojo.wrapper.ResponseWrapper;

import de.greenrobot.event.EventBus;

/** 获取订单列表 */
public class GetOrderListJob extends Job {

    private Context context;
    private String userId;
    private int page = 1;
    private int pageSize = 20;
    /**
     * Defaults to 0 and is passed to getOrderList unchanged.
     */
    private int type = 0;
    private GetOrderListEvent event;

    public GetOrderListJob(Context context, String userId) {
        super(new Params(1000).requireNetwork());
        this.context = context;
        this.userId = userId;
    }

    @Override
    public void onAdded() {
        event = new GetOrderListEvent();
        // 开始
        event.status = 6;
        EventBus.getDefault().post(event);
    }

    @Override
    public void onRun() {
        Api api = new Api();
        ResponseWrapper response = api.getOrderList(type, userId, page, pageSize);
        if (response.success == 1) {
            event.status = 1;
            // The page's result list is exposed to subscribers as buyers.
            event.buyers = response.page.result;
            event.page = page;
            // true while pageNumber differs from lastPageNumber. For example, page 1 of 1 gives
            // false.
            event.hasMore = response.page.pageNumber != response.page.lastPageNumber;
        } else {
            event.status = 2;
        }
        // Copied on both branches, so even a failure event reports the page size that was
        // requested.
        event.pageSize = pageSize;
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setType(int type) {
        this.type = type;
    }
}
