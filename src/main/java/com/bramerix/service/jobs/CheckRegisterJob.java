/*
 * Background job that checks a mobile phone number against the check/nameLegal path and posts a
 * CheckRegisterEvent with the result on the default EventBus. onAdded fills the event with the
 * phone number and the activity tag, so setActivity must be called before the job is added. onRun
 * adds status and message, then posts once after all branches.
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
import com.bramerix.service.jobs.events.CheckRegisterEvent;
import com.bramerix.service.utils.RestfulUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckRegisterJob extends BaseJob {

    private String activity;

    private CheckRegisterEvent event;

    private String mobilePhone;

    public CheckRegisterJob(String mobilePhone) {
        super(createParams());
        this.mobilePhone = mobilePhone;
    }

    private static Params createParams () {
        return new Params(10).setRequiresNetwork(true);
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    @Override
    public void onAdded() {
        event = new CheckRegisterEvent();
        event.phone = mobilePhone;
        event.info = activity;
    }

    @Override
    public void onRun() throws ServerException, JSONException {
        Api api = Api.getInstance();
        JSONObject body = new JSONObject();
        body.put("mobilePhone", mobilePhone);
        // The {_function} placeholder is filled with "nameLegal" through the same template
        // mechanism the delete jobs use for {id}. The phone number travels in the JSONObject
        // passed to get.
        String response = api.client.get(RestfulUtils.buildUrl("/check/{_function}", "nameLegal"), body);
        ResponseWrapper responseWrapper = null;
        if (!TextUtils.isEmpty(response)) {
            responseWrapper = api.gson.fromJson(response, new TypeToken<ResponseWrapper>() {}.getType());
        }
        if (responseWrapper != null) {
            // Status 1 is given only for code 1. Any other code, or an empty reply, gives status
            // 2; the empty case gets a fixed "server error" text.
            if (responseWrapper.success == 1) {
                event.status = 1;
            }
            else {
                event.status = 2;
            }
            event.message = responseWrapper.msg;
        }
        else {
            event.status = 2;
            event.message = "服务器错误";
        }
        EventBus.getDefault().post(event);
    }

    @Override
    protected final BaseEvent getEvent() {
        return event;
    }
}
