/*
 * Fetches a page of messages for a user and posts it on the default EventBus, along with the page
 * number, a more-pages flag and the caller's tag. The constructor sets the user, and the setters
 * adjust the page, size and tag before the job runs. onAdded creates the event. onRun, onCancel
 * and shouldReRunOnThrowable each set a status on it and post it.
 */
package com.bramerix.seller.jobs;

import android.content.Context;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.GetMessageListEvent;
import com.bramerix.seller.pojo.wrapper.ResponseWrapper;

import de.greenrobot.event.EventBus;

/** 获取消息 */
public class GetMessageListJob extends Job {

    private Context context;
    private String userId;
    private int page = 1;
    private int pageSize = 20;
    private String tag;
    private GetMessageListEvent event;

    public GetMessageListJob(Context context, String userId) {
        super(new Params(1000).requireNetwork());
        this.context = context;
        this.userId = userId;
    }

    @Override
    public void onAdded() {
        event = new GetMessageListEvent();
    }

    @Override
    public void onRun() {
        Api api = new Api();
        ResponseWrapper response = api.getMessageList(userId, page, pageSize);
        if (response.success == 1) {
            event.status = 1;
            event.messages = response.page.result;
            event.page = page;
            // true while pageNumber differs from lastPageNumber. For example, page 1 of 3 gives
            // true and page 3 of 3 gives false.
            event.hasMore = response.page.pageNumber != response.page.lastPageNumber;
        } else {
            event.status = 2;
        }
        // Copied after both branches, so success and failure events carry the tag. The cancel and
        // exception paths do not set it.
        event.tag = tag;
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onCancel() {
        event.status = 5;
        EventBus.getDefault().post(event);
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        event.status = 2;
        // Passes the exception's own text on to subscribers, and getMessage may return null.
        // Returning false stops any retry.
        event.message = throwable.getMessage();
        EventBus.getDefault().post(event);
        return false;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
