/*
 * Background job that posts an order model as JSON to the /redwood/v2/reply path and reports the
 * outcome on the default EventBus. When the job is queued, onAdded builds the AcceptNeedsEvent and
 * copies in the activity name and the model's order number. onRun then fills in status, message
 * and result and posts it, and getEvent returns that same event. For this reason setActivityName
 * has to be called before the job is added.
 */
package com.bramerix.service.jobs;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.path.android.jobqueue.Params;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.http.exception.ServerException;
import com.bramerix.service.api.http.response.ObjectWrapper;
import com.bramerix.service.jobs.base.BaseJob;
import com.bramerix.service.jobs.events.AcceptNeedsEvent;
import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.pojo.MyAcceptOrderBean;
import com.bramerix.service.utils.RestfulV2Utils;

import de.greenrobot.event.EventBus;

public class AcceptDemandJob extends BaseJob {

    public MyAcceptOrderBean model;

    private AcceptNeedsEvent event;

    private String activityName;

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public AcceptDemandJob(MyAcceptOrderBean model) {
        super(createParams());
        this.model = model;
    }

    private static Params createParams () {
        // Priority 10; the queue holds the job until a network connection is available.
        return new Params(10).setRequiresNetwork(true);
    }

    @Override
    public void onAdded() {
        event = new AcceptNeedsEvent();
        event.info = activityName;
        event.acceptId = model.getOrderNumber();
    }

    @Override
    public void onRun() throws ServerException {
        Api api = Api.getInstance();
        String body = new Gson().toJson(model);
        String response = api.client.postJson(RestfulV2Utils.buildRestfulPath("/redwood/v2/reply"), body);
        ObjectWrapper<MyAcceptOrderBean> orderBean = null;
        if (!TextUtils.isEmpty(response)) {
            orderBean = api.gson.fromJson(response, new TypeToken<ObjectWrapper<MyAcceptOrderBean>>() {}.getType());
        }
        if (orderBean != null) {
            // Code 1 gives status 1 and carries the returned order and its remain value. Code
            // 20019 is passed through as its own status, so listeners can tell it apart. Every
            // other code becomes status 2, and the server's msg is copied in all three cases.
            if (orderBean.success == 1) {
                event.status = 1;
                event.acceptOrder = orderBean.obj;
                event.acceptState = orderBean.remain;
            }
            else if (orderBean.success == 20019) {
                event.status = 20019;
            }
            else {
                event.status = 2;
            }
            event.message = orderBean.msg;
            EventBus.getDefault().post(event);
        }
        else {
            // An empty response gives status 2 with a fixed "server error" text.
            event.message = "服务器错误";
            event.status = 2;
            EventBus.getDefault().post(event);
        }

    }

    @Override
    protected final BaseEvent getEvent() {
        return event;
    }
}
