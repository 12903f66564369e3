/*
 * Loads one page of demands of a chosen type through Api and posts a DemandListEvent with the
 * requests, hasMore and a message on the default EventBus. onAdded creates the event and copies
 * activityName, pageSize and page into it, so those setters must be called before the job is
 * added. type and lastId are read only in onRun. Each path, including cancel with status 5 and a
 * thrown error with status 2, posts the event.
 */
package com.bramerix.seller.jobs;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.DemandListEvent;
import com.bramerix.seller.pojo.wrapper.ResponseWrapper;

import de.greenrobot.event.EventBus;

public class GetDemandListJob extends Job {
    /**
     * Values for setType; the type field defaults to 1, the same as TYPE_ALL.
     */
    public static final int TYPE_ALL = 1;
    public static final int TYPE_RECOMMEND = 2;
    public static final int TYPE_COLLECT = 3;
    public static final int TYPE_ME = 4;
    private int type = 1;
    private int page = 1;
    private int pageSize = 20;
    private String activityName;

    /**
     * Passed to getDemandList together with type and page; it starts at 0.
     */
    private long lastId = 0;
    private DemandListEvent event;

    public GetDemandListJob() {
        super(new Params(1000).requireNetwork());
    }

    @Override
    public void onAdded() {
        event = new DemandListEvent();
        event.activityName = activityName;
        event.pageSize = pageSize;
        event.page = page;
    }

    @Override
    public void onRun() {
        Api api = new Api();
        ResponseWrapper wrapper = api.getDemandList(type, lastId, page, pageSize);
        if(wrapper != null) {
            event.message = wrapper.msg;
            if(wrapper.success == 1) {
                event.status= 1;
                event.requests = wrapper.page.result;
                // hasMore is true while the current page number differs from the last one, for
                // example on page 1 of 4.
                event.hasMore = wrapper.page.pageNumber != wrapper.page.lastPageNumber;
                EventBus.getDefault().post(event);
            } else {
                event.status= 2;
                // A failure response overwrites the server message set just above with a fixed
                // error text.
                event.message = "服务器错误";
                EventBus.getDefault().post(event);
            }
        } else {
            event.status= 2;
            event.message = "服务器错误";
            EventBus.getDefault().post(event);
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setLastId(long lastId) {
        this.lastId = lastId;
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
