/*
 * Loads one page of call records through Api and posts a GetCallRecordEvent with the records,
 * hasMore and a message on the default EventBus. onAdded creates the event and copies activityName
 * and page into it, so setActivityName and setPage must be called before the job is added. A page
 * set later is still requested but is not reported in the event. Each path, including cancel and a
 * thrown error, posts the event with status 1, 2 or 5.
 */
package com.bramerix.seller.jobs;

import android.content.Context;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.GetCallRecordEvent;
import com.bramerix.seller.pojo.wrapper.ResponseWrapper;

import de.greenrobot.event.EventBus;

public class GetCallRecordJob extends Job {
    private int page = 1;
    private int pageSize = 20;
    private GetCallRecordEvent event;
    private String activityName;

    public GetCallRecordJob(Context context) {
        super(new Params(1000).requireNetwork());
    }

    @Override
    public void onAdded() {
        event = new GetCallRecordEvent();
        event.activityName = activityName;
        event.page = page;

    }

    @Override
    public void onRun() {
        Api api = new Api();
        ResponseWrapper wrapper = api.getCallRecords(page, pageSize);
        if(wrapper != null) {
            event.message = wrapper.msg;
            if(wrapper.success == 1) {
                event.status= 1;
                event.records = wrapper.page.result;
                // hasMore is false only when the current page number equals the last page number.
                event.hasMore = wrapper.page.pageNumber != wrapper.page.lastPageNumber;
                EventBus.getDefault().post(event);
            } else {
                event.status= 2;
                // A failure response replaces the server's message with a fixed error text.
                event.message = "服务器错误";
                EventBus.getDefault().post(event);
            }
        } else {
            event.status= 2;
            event.message = "服务器错误";
            EventBus.getDefault().post(event);
        }
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }


    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    @Override
    protected void onCancel() {
        event.status = 5;
        event.message = "请求取消";
        EventBus.getDefault().post(event);
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        event.status = 2;
        event.message = "未知错误";
        EventBus.getDefault().post(event);
        throwable.printStackTrace();
        return false;
    }
}
