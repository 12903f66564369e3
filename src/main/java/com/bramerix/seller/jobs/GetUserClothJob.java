/*
 * Loads one page of a user's clothes, optionally sorted and filtered, and posts it as a
 * GetUserClothEvent with a flag telling whether more pages follow. The setters configure the
 * request, onAdded creates the event, and onRun reads every field at run time and posts the
 * result.
 */
package com.bramerix.seller.jobs;

import android.content.Context;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.GetUserClothEvent;
import com.bramerix.seller.pojo.wrapper.ResponseWrapper;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

public class GetUserClothJob extends Job {
    private GetUserClothEvent clothEvent;
    private String userId;
    /**
     * Paging defaults to the first page of 20 items. sort and filter stay null unless their
     * setters are called, and they are passed to the API as they are.
     */
    private int page = 1;
    private int pageSize = 20;
    private Map<String, Boolean> sort = null;
    private List<String> filter = null;
    private Context context;
    private String activityName;



    public GetUserClothJob(Context context, String userId) {
        super(new Params(1000).requireNetwork());
        this.context = context;
        this.userId = userId;

    }

    @Override protected void onCancel() {

    }

    @Override protected boolean shouldReRunOnThrowable(final Throwable e) {
        return false;
    }

    @Override public void onAdded() {
        clothEvent = new GetUserClothEvent();
    }

    @Override public void onRun() {
        ResponseWrapper resp = new Api().getUserCloth(userId, sort, filter, page, pageSize);

        if (resp.success == 1) {
            clothEvent.status = 1;
            clothEvent.clothes = resp.page.result;
            // Echoes the requested page, not the server's pageNumber, so callers see the value
            // they passed to setPage.
            clothEvent.page = page;
            // The last page is reached when the server's pageNumber equals lastPageNumber. For
            // example, page 3 of 3 gives hasMore false, while page 2 of 3 gives true.
            if (resp.page.pageNumber == resp.page.lastPageNumber) {
                clothEvent.hasMore = false;
            } else {
                clothEvent.hasMore = true;
            }
        } else {
            // On failure clothes, page and hasMore are not touched.
            clothEvent.status = 2;
        }
        // Set on both outcomes from the value last passed to setActivityName before onRun.
        clothEvent.activityName = activityName;
        EventBus.getDefault().post(clothEvent);
    }

    public void setActivityName(final String activityName) {
        this.activityName = activityName;
    }

    public void setFilter(final List<String> filter) {
        this.filter = filter;
    }

    public void setPage(final int page) {
        this.page = page;
    }

    public void setPageSize(final int pageSize) {
        this.pageSize = pageSize;
    }

    public void setSort(final Map<String, Boolean> sort) {
        this.sort = sort;
    }
}
