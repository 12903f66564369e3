/*
 * Asks the server to verify a code sent for a given name and posts a ValidCodeEvent with the
 * verdict. onAdded fills the event with the name, the code and the activity name, so
 * setActivityName has to be called before the job is queued. onRun builds a JSON body of code and
 * name and posts it to the verifyCode check route. It sets status 1 on success, or 2 on a failure
 * reply or an empty response.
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
import com.bramerix.service.jobs.events.ValidCodeEvent;
import com.bramerix.service.utils.Preconditions;
import com.bramerix.service.utils.RestfulUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidCodeJob extends BaseJob {

    private ValidCodeEvent event;

    private String name;

    private String code;

    private static Params createParams() {
        Params params = new Params(10);
        params.setRequiresNetwork(true);
        return params;
    }

    /**
     * Copied into the event in onAdded, so a value set after queuing is not seen by subscribers.
     */
    private String activityName;

    public ValidCodeJob(String name, String code) {
        super(createParams());
        this.name = name;
        this.code = code;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    @Override
    public void onAdded() {
        event = new ValidCodeEvent();
        // The name is stored in the event's phone field.
        event.phone = name;
        event.code = code;
        event.info = activityName;
    }

    @Override
    protected final BaseEvent getEvent() {
        return event;
    }

    @Override
    public void onRun() throws ServerException, JSONException {
        Api api = Api.getInstance();
        String name = ValidCodeJob.this.name;
        String code = ValidCodeJob.this.code;

        // Both values are checked before any request is built.
        Preconditions.checkNotNull(name);
        Preconditions.checkNotNull(code);

        ResponseWrapper wrapper = null;
        JSONObject data = new JSONObject();
        data.put("code", code);
        data.put("name", name);

        // verifyCode fills the {_function} placeholder.
        String router = RestfulUtils.buildUrl("/check/{_function}", "verifyCode");
        String json = api.client.postJson(router, data.toString());

        if (!TextUtils.isEmpty(json)) wrapper = api.gson.fromJson(json,
                new TypeToken<ResponseWrapper>() {}.getType());

        // Only the success flag and the message are used; no result object is passed to the event.
        if (wrapper != null) {
            if (wrapper.success == 1) {
                event.status = 1;
            } else {
                event.status = 2;
            }
            event.message = wrapper.msg;
        } else {
            event.status = 2;
            event.message = "服务器错误";
        }

        EventBus.getDefault().post(event);
    }
}
