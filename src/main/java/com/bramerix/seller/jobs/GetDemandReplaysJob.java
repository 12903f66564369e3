/*
 * Fetches one page of replies to a demand in a network-requiring queue job and posts the result on
 * the default EventBus. The constructor sets the demand id, and the setters adjust the user id,
 * page and page size. onAdded creates the event, and onRun fills it from the API response and
 * posts it.
 */
package com.bramerix.seller.jobs;

import android.content.Context;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.GetDemandReplaysEvent;
import com.bramerix.seller.pojo.wrapper.ResponseWrapper;

import de.greenrobot.event.EventBus;

/** 获取商户回复 */
public class GetDemandReplaysJob extends Job {

    private Context context;
    private String userId;
    private String needsId;
    private int page = 1;
    private int pageSize = 20;
    /**
     * Created in onAdded rather than in the constructor, so the job must be added to a queue
     * before onRun can use it.
     */
    private GetDemandReplaysEvent event;

    public GetDemandReplaysJob(Context context, String needsId) {
        super(new Params(1000).requireNetwork());
        this.context = context;
        this.needsId = needsId;
    }

    @Override
    public void onAdded() {
        event = new GetDemandReplaysEvent();
    }

    @Override
    public void onRun() {
        Api api = new Api();
        // userId is only set through setUserId, so call it before the job runs if the request
        // needs a user.
        ResponseWrapper respone = api.getDemandReplies(needsId, userId, page, pageSize);
        if (respone.success == 1) {
            event.status = 1;
            event.replies = respone.page.result;
            event.page = page;
            // Equals true while the returned page number differs from the last page number: page 2
            // of 4 gives true, and page 4 of 4 gives false.
            event.hasMore = respone.page.pageNumber != respone.page.lastPageNumber;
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
        // Returning false keeps the queue from retrying after an exception, and this path posts no
        // event.
        return false;
    }

    public void setNeedsId(String needsId) {
        this.needsId = needsId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
