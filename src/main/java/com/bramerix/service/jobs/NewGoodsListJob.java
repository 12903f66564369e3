/*
 * Fetches one page of goods from the /cloth endpoint on a network-requiring job queue and reports
 * the outcome as a NewGoodsListEvent on the default EventBus. Callers set status, key, page and
 * page size before queuing the job. onAdded then builds the event, copying in the page number and
 * the base job's session value. onRun sends a GET, parses the reply into a paged GoodsBean wrapper
 * and fills in status, list, more-pages flag and message. Status 1 means success; 2 means a
 * failed, empty or unparsed reply.
 */
package com.bramerix.service.jobs;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.path.android.jobqueue.Params;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.http.exception.ServerException;
import com.bramerix.service.api.http.response.ResponseWrapper;
import com.bramerix.service.jobs.base.BaseJob;
import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.jobs.events.NewGoodsListEvent;
import com.bramerix.service.pojo.GoodsBean;
import com.bramerix.service.utils.RestfulUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class NewGoodsListJob extends BaseJob {
    private NewGoodsListEvent event;
    private String status;
    private int page;
    /**
     * Defaults to 20 rows per page when setPageSize is never called.
     */
    private int pageSize = 20;
    /**
     * Starts empty, so onRun adds no key parameter unless setKey supplies a non-empty value.
     */
    private String key = "";

    public NewGoodsListJob() {
        super(createParams());
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public void onAdded() {
        // The event is created when the job is added, so it reports the page set before queuing. A
        // later setPage changes the request but not event.page.
        event = new NewGoodsListEvent();
        event.page = this.page;
        event.info = this.session;
    }

    @Override
    public void onRun() throws ServerException, JSONException {
        Api api = Api.getInstance();
        JSONObject param = new JSONObject();
        // A null or empty key is left out of the query entirely rather than being sent as an empty
        // value.
        if (key != null && !key.equals("")) {
            param.put("key", key);
        }
        param.put("status", status);
        param.put("pageNumber", page);
        param.put("pageSize", pageSize);
        String jsonResult = api.client.get(RestfulUtils.buildUrl("/cloth"), param);
        ResponseWrapper<GoodsBean> resultWrapper = null;
        // A null or empty body skips parsing, leaving the wrapper null, which leads to status 2
        // with the fixed fallback message.
        if (!TextUtils.isEmpty(jsonResult)) {
            resultWrapper = api.gson.fromJson(jsonResult,
                new TypeToken<ResponseWrapper<GoodsBean>>() {}.getType());
        }
        if (resultWrapper != null) {
            if (resultWrapper.success == 1) {
                event.status = 1;
                // The list and the more-pages flag are read only when success is 1, so a failure
                // event carries neither.
                event.goodsList = resultWrapper.page.result;
                event.hasMore = resultWrapper.page.hasNextPage();
            } else {
                event.status = 2;
            }
            event.message = resultWrapper.msg;
            EventBus.getDefault().post(event);
        } else {
            event.message = "\u670d\u52a1\u5668\u9519\u8bef";
            event.status = 2;
            EventBus.getDefault().post(event);
        }
    }

    @Override
    protected final BaseEvent getEvent() {
        return this.event;
    }

    private static Params createParams() {
        Params params = new Params(10);
        params.setRequiresNetwork(true);
        return params;
    }
}
