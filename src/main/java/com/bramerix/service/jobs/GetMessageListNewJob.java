/*
 * Fetches one page of messages from the /msg endpoint and posts the outcome as a
 * GetNewMessageListEvent on the default EventBus. Callers set page and pageSize, then add the job.
 * onAdded creates the event and stamps it with the inherited session, and onRun fills in and posts
 * that same event, so onAdded has to run before onRun. Status 1 marks a parsed response whose
 * success is 1; status 2 covers everything else.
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
import com.bramerix.service.jobs.events.GetNewMessageListEvent;
import com.bramerix.service.pojo.Message;
import com.bramerix.service.utils.RestfulUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMessageListNewJob extends BaseJob {

    /**
     * Sent as pageNumber and echoed back on the event so subscribers can tell which page arrived;
     * defaults to the first page.
     */
    private int page = 1;
    private int pageSize = 20;

    private GetNewMessageListEvent messageListEvent;

    public GetMessageListNewJob() {
        super(createParams());
    }

    private static Params createParams() {
        // Priority 10, and the queue holds the job until a network connection is available.
        Params params = new Params(10);
        params.setRequiresNetwork(true);
        return params;
    }

    public void setPage(final int page) {
        this.page = page;
    }

    public void setPageSize(final int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public void onAdded() {
        messageListEvent = new GetNewMessageListEvent();
        messageListEvent.info = session;
    }

    @Override
    public void onRun() throws ServerException, JSONException {
        final Api api = Api.getInstance();
        final JSONObject params = new JSONObject();
        params.put("pageNumber", page);
        params.put("pageSize", pageSize);
        final String json = api.client.get(RestfulUtils.buildUrl("/msg"), params);
        ResponseWrapper<Message> response = null;
        // A null or empty body leaves response null, which takes the status 2 branch below.
        if (!TextUtils.isEmpty(json)) {
            response = api.gson.fromJson(json, new TypeToken<ResponseWrapper<Message>>() {}.getType());
        }
        if (response != null && response.success == 1) {
            messageListEvent.status = 1;
            messageListEvent.messageInfos = response.page.result;
            messageListEvent.page = page;
            //has more?
            messageListEvent.hasMore = response.page.hasNextPage();
        } else {
            // On failure messageInfos, page and hasMore stay unset, so subscribers should check
            // status first.
            messageListEvent.status = 2;
        }

        EventBus.getDefault().post(messageListEvent);
    }

    @Override
    protected final BaseEvent getEvent() {
        return messageListEvent;
    }
}
