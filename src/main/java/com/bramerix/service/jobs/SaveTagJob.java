/*
 * Adds a tag under a parent id by POSTing pid and tag to /tag and reports the result as a
 * SaveTagEvent. Both values come from the constructor. onAdded creates the event with the session
 * value and copies both into it. onRun parses the reply as a list of Tag objects. Status 1 carries
 * that list; status 2 marks a failed or empty reply.
 */
package com.bramerix.service.jobs;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.path.android.jobqueue.Params;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.http.exception.ServerException;
import com.bramerix.service.api.http.response.ResponseListWrapper;
import com.bramerix.service.jobs.base.BaseJob;
import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.jobs.events.SaveTagEvent;
import com.bramerix.service.pojo.Tag;
import com.bramerix.service.utils.RestfulUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveTagJob extends BaseJob {
    private String parentId;
    private String tag;
    private SaveTagEvent event;

    public SaveTagJob(String pid, String tag) {
        super(createParams());
        this.parentId = pid;
        this.tag = tag;
    }

    @Override
    public void onAdded() {
        event = new SaveTagEvent();
        event.info = session;
        event.tagName = parentId;
        event.tagId = tag;
    }

    @Override
    public void onRun() throws ServerException, JSONException {
        Api api = Api.getInstance();
        JSONObject param = new JSONObject();
        param.put("pid", parentId);
        param.put("tag", tag);
        String jsonResult = api.client.post(RestfulUtils.buildUrl("/tag"), param);
        // Declared as the raw ResponseListWrapper, while the TypeToken still tells Gson to build
        // Tag elements, so the list copied into event.tags holds Tag objects.
        ResponseListWrapper resultWrapper = null;
        if (!TextUtils.isEmpty(jsonResult)) {
            resultWrapper = api.gson.fromJson(jsonResult,
                new TypeToken<ResponseListWrapper<Tag>>() {}.getType());
        }
        if (resultWrapper != null) {
            if (resultWrapper.success == 1) {
                event.status = 1;
                // The event carries the returned tag list only on success; on failure, tags stays
                // unset.
                event.tags = resultWrapper.result;
            } else {
                event.status = 2;
            }
            event.message = resultWrapper.msg;

        } else {
            event.status = 2;
            event.message = "\u670d\u52a1\u5668\u9519\u8bef";
        }
        EventBus.getDefault().post(event);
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
