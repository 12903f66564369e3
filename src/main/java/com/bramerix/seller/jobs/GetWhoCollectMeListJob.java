/*
 * Loads one page of the users who collected a given user and posts it as a
 * GetWhoCollectMeListEvent. The same event object is posted twice: once from onAdded with status 6
 * when the job is queued, and again from onRun after it is overwritten with the result.
 */
package com.bramerix.seller.jobs;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.GetWhoCollectMeListEvent;
import com.bramerix.seller.pojo.wrapper.ResponseWrapper;

import de.greenrobot.event.EventBus;

public class GetWhoCollectMeListJob extends Job {
    private GetWhoCollectMeListEvent whoCollectMeListEvent;
    private String userId;
    /**
     * Defaults to page 1 with 20 items. setPage and setPageSize take effect as long as they are
     * called before the job runs.
     */
    private int page = 1;
    private int pageSize = 20;

    public GetWhoCollectMeListJob(String userId) {
        super(new Params(1000).requireNetwork());
        this.userId = userId;
    }

    @Override protected void onCancel() {

    }

    @Override protected boolean shouldReRunOnThrowable(final Throwable e) {
        return false;
    }

    @Override public void onAdded() {
        whoCollectMeListEvent = new GetWhoCollectMeListEvent();
        // Subscribers receive this status-6 post before the network call starts. They later
        // receive the same instance again with status 1 or 2.
        whoCollectMeListEvent.status = 6;
        EventBus.getDefault().post(whoCollectMeListEvent);

    }

    @Override public void onRun() {
        ResponseWrapper resp = new Api().getWhoCollectMeList(userId, page, pageSize);

        if (resp.success == 1) {
            whoCollectMeListEvent.status = 1;
            whoCollectMeListEvent.relations = resp.page.result;
            // page echoes the requested page. On failure (status 2) relations and page are left
            // unchanged.
            whoCollectMeListEvent.page = page;
        } else {
            whoCollectMeListEvent.status = 2;
        }
        EventBus.getDefault().post(whoCollectMeListEvent);
    }


    public void setPage(final int page) {
        this.page = page;
    }

    public void setPageSize(final int pageSize) {
        this.pageSize = pageSize;
    }
}
