/*
 * Looks up products similar to one goods id through Api.searchProducts and posts the paged result
 * as a SearchSimilarCommodityEvent. The search can also use an image URL and a model value. The
 * goods id comes from the constructor and the other inputs from setters. onAdded creates the event
 * with the session value and the page number. onRun sets status 1 with the product list and
 * more-pages flag, or 2 when the call fails or returns nothing.
 */
package com.bramerix.service.jobs;

import com.path.android.jobqueue.Params;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.http.exception.ServerException;
import com.bramerix.service.api.http.response.ResponseWrapper;
import com.bramerix.service.jobs.base.BaseJob;
import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.jobs.events.SearchSimilarCommodityEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONException;

public class SearchSimilarCommodityJob extends BaseJob {
    private String imageUrl;
    private String model;
    private String goodsId;
    /**
     * Paging starts at page 1 with 20 rows per page unless the setters change these values.
     */
    private int page = 1;
    private int pageSize = 20;
    private SearchSimilarCommodityEvent event;

    public SearchSimilarCommodityJob(String goodsId) {
        super(createParams());
        this.goodsId = goodsId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setModel(String model) {
        this.model = model;
    }

    @Override
    public void onAdded() {
        event = new SearchSimilarCommodityEvent();
        event.info = session;
        // The page is copied when the job is added, so setPage must come first for the event to
        // report the page actually requested.
        event.page = page;
    }

    @Override
    public void onRun() throws ServerException, JSONException {
        Api api = Api.getInstance();
        ResponseWrapper resultWrapper = api.searchProducts(goodsId, imageUrl, model, page, pageSize);
        if (resultWrapper != null) {
            // The message is copied before success is checked, so failure events carry the
            // server's message too.
            event.message = resultWrapper.msg;
            if (resultWrapper.success == 1) {
                event.status = 1;
                event.products = resultWrapper.page.result;
                event.hasMore = resultWrapper.page.hasNextPage();
            } else {
                event.status = 2;
            }
        } else {
            event.message = "\u670d\u52a1\u5668\u9519\u8bef";
            event.status = 2;
        }
        EventBus.getDefault().post(event);
    }

    @Override
    protected final BaseEvent getEvent() {
        return this.event;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    private static Params createParams() {
        Params params = new Params(10);
        params.setRequiresNetwork(true);
        return params;
    }

}
