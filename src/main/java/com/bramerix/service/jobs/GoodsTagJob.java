/*
 * Fetches the current user's goods tags from the v2 path /tag/my and posts them as a
 * GoodsTagsEvent on the default EventBus. onAdded creates the event, which, unlike most sibling
 * jobs, gets no session, and onRun fills in and posts it. The event is also exposed as a public
 * field.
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
import com.bramerix.service.jobs.events.GoodsTagsEvent;
import com.bramerix.service.pojo.GoodsTagBean;
import com.bramerix.service.utils.RestfulV2Utils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class GoodsTagJob extends BaseJob {

    public GoodsTagsEvent event;

    public GoodsTagJob() {
        super(createParams());
    }

    private static Params createParams() {
        Params params = new Params(10);
        params.setRequiresNetwork(true);
        return params;
    }

    @Override
    public void onAdded() {
        event = new GoodsTagsEvent();
    }

    @Override
    public void onRun() throws ServerException {
        final Api api = Api.getInstance();
        // The path is built with RestfulV2Utils rather than RestfulUtils, and no query parameters
        // are sent.
        final String json = api.client.get(RestfulV2Utils.buildRestfulPath("/tag/my"), (JSONObject) null);
        ObjectWrapper<GoodsTagBean> response = null;
        if (!TextUtils.isEmpty(json)) {
            response = api.gson.fromJson(json, new TypeToken<ObjectWrapper<GoodsTagBean>>() {}.getType());
        }
        if (response != null) {
            if (response.success == 1) {
                event.status = 1;
                event.tag = response.obj;
            } else {
                event.status = 2;
            }
            // A parsed response passes its msg through whether success is 1 or not; only an empty
            // body gets the fixed server-error text.
            event.message = response.msg;
            EventBus.getDefault().post(event);
        } else {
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
