/*
 * Background job that creates a tag under a parent by posting a JSON object with parent and value
 * to the v2 /tag path. It reports the created GoodsTagBean through an AddTagsEvent on the default
 * EventBus. onAdded prepares the event when the job is queued, onRun fills and posts it, and
 * getEvent returns the same instance.
 */
package com.bramerix.service.jobs;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.path.android.jobqueue.Params;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.http.exception.ServerException;
import com.bramerix.service.api.http.response.ObjectWrapper;
import com.bramerix.service.jobs.base.BaseJob;
import com.bramerix.service.jobs.events.AddTagsEvent;
import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.pojo.GoodsTagBean;
import com.bramerix.service.utils.RestfulV2Utils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddTagJob extends BaseJob {

    public String parent;

    public String value;

    public AddTagsEvent event;

    public AddTagJob(String parent , String value) {
        super(createParams());
        this.parent = parent;
        this.value = value;
    }

    private static Params createParams () {
        return new Params(10).setRequiresNetwork(true);
    }

    @Override
    public void onAdded() {
        event = new AddTagsEvent();
    }

    @Override
    public void onRun() throws ServerException, JSONException {
        Api api = Api.getInstance();
        Map<String, String> map = new HashMap<>();
        map.put("parent", parent);
        map.put("value", value);
        // Built from a map, so parent and value become the two keys of the JSON object sent as the
        // request body.
        JSONObject body = new JSONObject(map);
        String response = api.client.postJson(RestfulV2Utils.buildRestfulPath("/tag"), body.toString());
        ObjectWrapper<GoodsTagBean> tag = null;
        if (!TextUtils.isEmpty(response)) {
            tag = api.gson.fromJson(response, new TypeToken<ObjectWrapper<GoodsTagBean>>() {}.getType());
        }
        if (tag != null) {
            // Only code 1 carries the tag back in the event. Other codes give status 2 with the
            // server's message.
            if (tag.success == 1) {
                event.status = 1;
                event.tag = tag.obj;
            }
            else {
                event.status = 2;
            }
            event.message = tag.msg;
            EventBus.getDefault().post(event);
        }
        else {
            // Reached when the reply is empty: status 2 with a fixed "server error" text.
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
