/*
 * Requests one page of shops, filtered by an optional key, through Api.getShops and posts the
 * outcome as a GetShopListEvent on the default EventBus. key, page and pageSize must be set before
 * the job runs. onAdded creates the event with the session, and onRun fills in and posts it.
 */
package com.bramerix.service.jobs;

import com.path.android.jobqueue.Params;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.http.exception.ServerException;
import com.bramerix.service.api.http.response.ResponseWrapper;
import com.bramerix.service.jobs.base.BaseJob;
import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.jobs.events.GetShopListEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONException;

public class GetShopListJob extends BaseJob {

    private GetShopListEvent shopListEvent;
    private String key;
    private int page = 1;
    private int pageSize = 20;

    public GetShopListJob() {
        super(createParams());
    }

    private static Params createParams() {
        Params params = new Params(10);
        params.setRequiresNetwork(true);
        return params;
    }

    @Override
    public void onAdded() {
        shopListEvent = new GetShopListEvent();
        shopListEvent.info = session;
    }

    @Override
    public void onRun() throws ServerException, JSONException {
        // The wrapper is used without a type argument, so page.result is handed to shops with no
        // element type checked here.
        final ResponseWrapper response = Api.getInstance().getShops(key, page, pageSize);
        if (response != null && response.success == 1) {
            shopListEvent.status = 1;
            shopListEvent.page = page;
            shopListEvent.shops = response.page.result;
            // has more?
            shopListEvent.hasMore = response.page.hasNextPage();
        } else {
            // Failure leaves page, shops and hasMore unset, so status 2 is the only signal.
            shopListEvent.status = 2;
        }
        EventBus.getDefault().post(shopListEvent);
    }

    @Override
    protected final BaseEvent getEvent() {
        return shopListEvent;
    }

    public void setPage(final int page) {
        this.page = page;
    }

    public void setPageSize(final int pageSize) {
        this.pageSize = pageSize;
    }

    public void setKey(final String key) {
        this.key = key;
    }
}
