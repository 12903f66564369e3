/*
 * Updates a goods record and reports the result as an AddGoodsEvent on the EventBus. It sends a
 * caller-supplied JSON string as a PUT to the cloth URL, with a _function query parameter naming
 * the operation. onAdded creates the event and stamps it with the goods id, so the job has to be
 * queued before onRun. Status 1 carries the returned GoodsBean. Status 2 covers both a
 * server-reported failure and an empty response.
 */
package com.bramerix.service.jobs;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.path.android.jobqueue.Params;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.http.BramerixClient;
import com.bramerix.service.api.http.exception.ServerException;
import com.bramerix.service.api.http.response.ObjectWrapper;
import com.bramerix.service.jobs.base.BaseJob;
import com.bramerix.service.jobs.events.AddGoodsEvent;
import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.pojo.GoodsBean;
import com.bramerix.service.utils.RestfulUtils;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import de.greenrobot.event.EventBus;

public class UpdateGoodsJob extends BaseJob {

    /**
     * These public fields are read again in onRun, so values assigned after construction are the
     * ones sent.
     */
    public AddGoodsEvent event;
    public String id;
    public  String function;
    public String jsonString;

    public UpdateGoodsJob(String id, String function, String jsonString) {
        super(createParams());
        this.id = id;
        this.function = function;
        this.jsonString = jsonString;
    }

    private static Params createParams() {
        Params params = new Params(10);
        params.setRequiresNetwork(true);
        return params;
    }


    @Override
    public void onAdded() {
        event = new AddGoodsEvent();
        event.goodsId = id;
    }

    @Override
    protected final BaseEvent getEvent() {
        return event;
    }

    @Override
    public void onRun() throws ServerException {
        Api api = Api.getInstance();
        String id = UpdateGoodsJob.this.id;
        String function = UpdateGoodsJob.this.function;
        String jsonString = UpdateGoodsJob.this.jsonString;
        ObjectWrapper<GoodsBean> wrapper = null;
        // For function "price" the appended query is "?_function=price&". The function string is
        // concatenated without any encoding.
        String router = RestfulUtils.buildUrl("/cloth/{id}", id) + "?" + "_function" +"="+ function +"&";
        BramerixClient client = api.client;
        // An empty body is rejected before any request is made. The exception leaves onRun, so no
        // event is posted in that case.
        if (jsonString.length() == 0) {
            throw new IllegalArgumentException("method POST must have a request body.");
        }
        // Sends the JSON body as a PUT request
        RequestBody body = RequestBody.create(BramerixClient.jsonType, jsonString);
        // The route, including its query string, goes through client.buildUrl with null as the
        // second argument. The content-type header is added explicitly on top of the body's media
        // type.
        String json = client.execute(new Request.Builder().url(client.buildUrl(router, null))
                .addHeader("content-type", "application/json;charset:utf-8").put(body).build());
        // An empty response leaves wrapper null, which gives status 2 with the fixed fallback
        // message.
        if (!TextUtils.isEmpty(json)) wrapper = api.gson.fromJson(json,
                new TypeToken<ObjectWrapper<GoodsBean>>() {}.getType());
        if (wrapper != null) {
            if (wrapper.success == 1) {
                event.status = 1;
                event.goods = wrapper.obj;
            } else {
                event.status = 2;
            }
            event.message = wrapper.msg;
            EventBus.getDefault().post(event);
        } else {
            event.message = "服务器错误";
            event.status = 2;
            EventBus.getDefault().post(event);
        }


    }
}
