/*
 * Loads one page of demands off the UI thread and reports progress and outcome only through
 * EventBus, never through the AsyncTask result. The setters must be called before execute, because
 * onPreExecute copies tag and pageNumber into the event and doInBackground reads search, keyword
 * and filters. One event instance is created per run and posted twice: first from the UI thread
 * with status 6, then from the worker thread with status 1 or 2.
 */
package com.bramerix.seller.task;

import android.os.AsyncTask;

import com.bramerix.seller.api.Api;
import com.bramerix.seller.events.GetNeedsListEvent;
import com.bramerix.seller.pojo.RequestCloth;
import com.bramerix.seller.pojo.wrapper.ResponseWrapper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 获取全部需求单的异步任务: one page of all demands, or with search set of those matching the
 * keyword and the "key#value" filters. Posts GetNeedsListEvent with status 6, then the result;
 * its message is the tag.
 */
public class GetAllDemandListTask extends AsyncTask<Void, Integer, ResponseWrapper<RequestCloth>> {
    private GetNeedsListEvent event;
    private boolean search;
    private String keyword;
    private ArrayList<String> filters;
    private String tag;
    private int pageNumber = 1, pageSize = 20;

    public void setSearch(boolean search) {
        this.search = search;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setFilters(ArrayList<String> filters) {
        this.filters = filters;
    }

    public void setPage(int page) {
        this.pageNumber = page;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        event = new GetNeedsListEvent();
        event.message = tag;
        event.pageIndex = pageNumber;
        event.status = 6;
        EventBus.getDefault().post(event);
    }

    @Override
    protected ResponseWrapper<RequestCloth> doInBackground(Void... params) {
        Api api = new Api();
        // Without search, keyword and filters are ignored and null is passed for both.
        ResponseWrapper<RequestCloth> wrapper = search
                ? api.getNeedsList(keyword, filters, pageNumber, pageSize)
                : api.getNeedsList(null, null, pageNumber, pageSize);
        if (wrapper != null && wrapper.success == 1) {
            event.status = 1;
            // hasMore is false only on the last page: page 2 of 5 gives true, and page 5 of 5
            // gives false.
            event.hasMore = wrapper.page.pageNumber != wrapper.page.lastPageNumber;
            event.needs = wrapper.page.result;
        } else {
            // A null wrapper, or any success value other than 1, gives status 2 and leaves needs
            // and hasMore unset.
            event.status = 2;
        }
        EventBus.getDefault().post(event);
        // The result reaches listeners only through EventBus.
        return null;
    }
}
