/*
 * Fetches a page of point records and posts it in a CertifyEvent on the default EventBus, tagged
 * with the activity name. onAdded builds the event and copies activityName and the page number
 * into it. onRun fills the status, the points and a more-pages flag. onCancel and
 * shouldReRunOnThrowable post status 5 or 2 with fixed messages. activityName and page must both
 * be set before the job is added, because onAdded copies them.
 */
package com.bramerix.seller.jobs;

import android.content.Context;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.CertifyEvent;
import com.bramerix.seller.pojo.wrapper.ResponseWrapper;

import de.greenrobot.event.EventBus;

public class GetPointRecordJob extends Job {

    private Context context;
    private int page = 1;
    private int pageSize = 20;
    private String activityName;
    private CertifyEvent event;

    public GetPointRecordJob(Context context) {
        super(new Params(1000).requireNetwork());
        this.context = context;
    }

    @Override
    public void onAdded() {
        event = new CertifyEvent();
        event.activityName = activityName;
        // The page number is carried in the event's type field. Calling setPage after adding
        // changes the request but not this value.
        event.type = page;
    }

    @Override
    public void onRun() {
        ResponseWrapper response = new Api().getPointRecords(page, pageSize);
        if(response != null){
            // Set first so a success keeps the server message, and the failure branch below
            // replaces it with a fixed one.
            event.message = response.msg;
            if(response.success == 1){
                event.status = 1;
                event.points = response.page.result;
                // verified holds the more-pages flag. It is true while pageNumber differs from
                // lastPageNumber, so page 1 of 3 gives true and page 3 of 3 gives false.
                event.verified = response.page.pageNumber != response.page.lastPageNumber;
                EventBus.getDefault().post(event);
            }else{
                event.status = 2;
                event.message = "服务器错误";
                EventBus.getDefault().post(event);
            }
        }else{
            event.status = 2;
            event.message = "服务器错误";
            EventBus.getDefault().post(event);
        }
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
        // Posts status 2, prints the stack trace and returns false, so the queue does not retry.
        return false;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
