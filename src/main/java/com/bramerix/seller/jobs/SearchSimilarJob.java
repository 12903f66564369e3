/*
 * Searches for results similar to an image URL through Api.searchSimilar and posts a
 * SearchSimilarEvent. onAdded creates the event and stamps it with the activity name. onRun posts
 * status 1 or 2, onCancel posts status 2 and shouldReRunOnThrowable posts status 2 without
 * retrying, so every outcome reaches listeners.
 */
package com.bramerix.seller.jobs;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.SearchSimilarEvent;
import com.bramerix.seller.pojo.wrapper.ResponseWrapper;

import de.greenrobot.event.EventBus;

public class SearchSimilarJob extends Job {

    private String imageUrl;
    private String activityName;
    private SearchSimilarEvent event;

    public SearchSimilarJob(String imageUrl) {
        super(new Params(1000).requireNetwork());
        this.imageUrl = imageUrl;
    }

    @Override
    protected void onCancel() {
        event.message = "\u8bf7\u6c42\u53d6\u6d88";
        event.status = 2;
        EventBus.getDefault().post(event);
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        event.message = "\u672a\u77e5\u9519\u8bef";
        event.status = 2;
        EventBus.getDefault().post(event);
        return false;
    }

    @Override
    public void onAdded() {
        event = new SearchSimilarEvent();
        // Copied at add time, so setActivityName has an effect only if it is called before the job
        // is queued.
        event.activityName = activityName;
    }

    @Override
    public void onRun() {
        Api api = new Api();
        ResponseWrapper result = api.searchSimilar(imageUrl);
        if (result != null) {
            event.message = result.msg;
            if (result.success == 1) {
                event.status = 1;
                event.results = result.page.result;
                // The event's page field receives the response's total count, not a page number.
                event.page = result.page.totalCount;
                // The response's type string is passed on as the event keyword.
                event.keyword = result.type;
                // True when the returned page number differs from the last page number, for
                // example 1 of 3 gives true and 3 of 3 gives false.
                event.refresh = result.page.pageNumber != result.page.lastPageNumber ? true : false;
            } else {
                event.status = 2;
            }
        } else {
            // A missing response is reported with a fixed message and status 2.
            event.message = "\u670d\u52a1\u5668\u9519\u8bef";
            event.status = 2;
        }
        EventBus.getDefault().post(event);
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }
}
