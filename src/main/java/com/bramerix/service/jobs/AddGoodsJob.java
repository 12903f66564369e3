/*
 * Background job that uploads a GoodsBean as JSON to the /cloth path and posts an AddGoodsEvent
 * with the result on the default EventBus. The event is created in onAdded when the job is queued,
 * so onRun depends on onAdded having run first. getEvent returns that same event. Each of the
 * three reply branches posts the event once.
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
import com.bramerix.service.jobs.events.AddGoodsEvent;
import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.pojo.GoodsBean;
import com.bramerix.service.utils.RestfulUtils;

import de.greenrobot.event.EventBus;

public class AddGoodsJob extends BaseJob{

    public GoodsBean bean;

    public AddGoodsEvent event;

    public AddGoodsJob(GoodsBean bean) {
        super(createParams());
        this.bean = bean;
    }

    private static Params createParams () {
        // Priority 10 with network required, so the queue holds the job while the device is
        // offline.
        return new Params(10).setRequiresNetwork(true);
    }

    @Override
    public void onAdded() {
        event = new AddGoodsEvent();
    }

    @Override
    public void onRun() throws ServerException {
        Api api = Api.getInstance();
        String body = new Gson().toJson(bean);
        String response = api.client.postJson(RestfulUtils.buildUrl("/cloth"), body);
        ObjectWrapper<GoodsBean> goodsBeanObjectWrapper = null;
        // An empty body skips parsing and falls through to the fixed "server error" branch with
        // status 2.
        if (!TextUtils.isEmpty(response)) {
            goodsBeanObjectWrapper = api.gson.fromJson(response, new TypeToken<ObjectWrapper<GoodsBean>>() {}.getType());
        }
        if (goodsBeanObjectWrapper != null) {
            // Code 1 maps to status 1 with the created goods; any other code maps to status 2. The
            // server message is kept in either case.
            if (goodsBeanObjectWrapper.success == 1) {
                event.status = 1;
                event.goods = goodsBeanObjectWrapper.obj;
                // the goods list reads goodsId from every AddGoodsEvent
                event.goodsId = goodsBeanObjectWrapper.obj.getId();
            }
            else {
                event.status = 2;
            }
            event.message = goodsBeanObjectWrapper.msg;
            EventBus.getDefault().post(event);
        }
        else {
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
