/*
 * Loads the detail of one reply, identified by the id passed to the constructor, from
 * /redwood/v2/reply/{id} and posts it as a GetMyAcceptOrderDetailEvent on the default EventBus.
 * onAdded creates the event with the session, and onRun fills in and posts it. A parsed response
 * sets status 1 or 2 from its success flag and passes its msg on. An empty body gives status 2
 * with a fixed server-error text.
 */
package com.bramerix.service.jobs;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.path.android.jobqueue.Params;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.http.exception.ServerException;
import com.bramerix.service.api.http.response.ObjectWrapper;
import com.bramerix.service.jobs.base.BaseJob;
import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.jobs.events.GetMyAcceptOrderDetailEvent;
import com.bramerix.service.pojo.MyAcceptOrderBean;
import com.bramerix.service.utils.RestfulUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class GetMyAcceptOrderDetailJob extends BaseJob {

    private GetMyAcceptOrderDetailEvent orderDetailEvent;

    private String replyId;

    public GetMyAcceptOrderDetailJob(final String id) {
        super(createParams());
        this.replyId = id;
    }

    private static Params createParams() {
        Params params = new Params(10);
        params.setRequiresNetwork(true);
        return params;
    }

    @Override
    public void onAdded() {
        orderDetailEvent = new GetMyAcceptOrderDetailEvent();
        orderDetailEvent.info = session;
    }

    @Override
    public void onRun() throws ServerException {
        final Api api = Api.getInstance();
        // The id is substituted into the path, and no query parameters are sent because the params
        // are null.
        final String json = api.client.get(RestfulUtils.buildUrl("/redwood/v2/reply/{id}", replyId), (JSONObject) null);
        ObjectWrapper<MyAcceptOrderBean> response = null;
        if (!TextUtils.isEmpty(json)) {
            response = api.gson.fromJson(json, new TypeToken<ObjectWrapper<MyAcceptOrderBean>>() {}.getType());
        }
        if (response != null) {
            if (response.success == 1) {
                orderDetailEvent.status = 1;
                orderDetailEvent.acceptOrder = response.obj;
            } else {
                orderDetailEvent.status = 2;
            }
            orderDetailEvent.message = response.msg;
        } else {
            orderDetailEvent.status = 2;
            orderDetailEvent.message = "服务器错误";
        }

        // Echoed on every outcome, failures included, so a subscriber can match the event to the
        // reply it asked for.
        orderDetailEvent.acceptId = replyId;
        EventBus.getDefault().post(orderDetailEvent);
    }

    @Override
    protected final BaseEvent getEvent() {
        return orderDetailEvent;
    }
}
