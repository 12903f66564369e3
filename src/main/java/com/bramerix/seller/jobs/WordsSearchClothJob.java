/*
 * Searches cloth items by keywords one page at a time and posts a WordsSearchClothEvent with that
 * page's results and paging data. Callers set the keywords, user id, page (default 1) and page
 * size (default 20) before queuing. onRun sends them in one request and fills the event created in
 * onAdded.
 */
package com.bramerix.seller.jobs;

import android.content.Context;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.WordsSearchClothEvent;
import com.bramerix.seller.pojo.wrapper.ResponseWrapper;

import de.greenrobot.event.EventBus;

public class WordsSearchClothJob extends Job {
    private String keywords;
    private String userId;
    private int page = 1;
    private int pageSize = 20;
    private String activityName;
    private WordsSearchClothEvent event;
    private Context context;

    public WordsSearchClothJob(Context context) {
        super(new Params(1000).requireNetwork());
        this.context = context;
    }

    @Override
    /**
     * 请求被取消
     */
    protected void onCancel() {

    }

    @Override
    /**
     * 异常处理
     */
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }

    @Override
    public void onAdded() {
        event = new WordsSearchClothEvent();
    }


    @Override
    public void onRun() {
        ResponseWrapper responseWrapper = new Api().searchClothByWords(keywords, userId, page, pageSize);
        if (responseWrapper != null && responseWrapper.success == 1) {
            // On success the event takes the server's result list and the requested page number.
            // pageSize receives the server's totalCount, not the requested page size.
            event.status = 1;
            event.results = responseWrapper.page.result;
            event.page = page;
            event.pageSize = responseWrapper.page.totalCount;
            // refresh is true while the returned pageNumber differs from lastPageNumber. For
            // example, page 2 of 5 gives true and page 5 of 5 gives false, so it tells listeners
            // whether more pages remain.
            event.refresh = responseWrapper.page.pageNumber != responseWrapper.page.lastPageNumber;
        } else {
            event.status = 2;
        }
        // activityName is set on both branches, so listeners can match the event to its requester
        // even when the search fails.
        event.activityName = activityName;

        EventBus.getDefault().post(event);
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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
}
