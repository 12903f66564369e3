/*
 * Asks the server for commodities similar to one commodity id and posts a
 * SearchSimilarCommodityEvent with the outcome. onAdded builds the event, and onRun, onCancel and
 * shouldReRunOnThrowable each fill it and post it. A listener therefore gets an event on success,
 * on failure, on cancellation or on an exception.
 */
package com.bramerix.seller.jobs;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.SearchSimilarCommodityEvent;
import com.bramerix.seller.pojo.wrapper.ResponseWrapper;

import de.greenrobot.event.EventBus;

/**
 * 搜索相似商品的任务
 * 
 */
public class SearchSimilarCommodityJob extends Job {

    private String commodityId;
    private String activityName;
    private SearchSimilarCommodityEvent event;

    public SearchSimilarCommodityJob(String commodityId) {
        super(new Params(1000).requireNetwork());
        this.commodityId = commodityId;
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
        // The exception is reported through the event with status 2, and returning false stops any
        // retry.
        return false;
    }

    @Override
    public void onAdded() {
        event = new SearchSimilarCommodityEvent();
        // Copied when the job is added, so setActivityName must be called before the job goes into
        // the queue; later calls do not reach the event.
        event.activityName = activityName;
    }

    @Override
    public void onRun() {
        Api api = new Api();
        ResponseWrapper result = api.searchSimilarCommodity(commodityId);
        // A null response gets a fixed message and status 2, while a non-null one carries the
        // server's msg whatever its success value.
        if (result != null) {
            event.message = result.msg;
            if (result.success == 1) {
                event.status = 1;
                event.commodities = result.page.result;
            } else {
                event.status = 2;
            }
        } else {
            event.message = "\u670d\u52a1\u5668\u9519\u8bef";
            event.status = 2;
        }
        EventBus.getDefault().post(event);
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }
}
