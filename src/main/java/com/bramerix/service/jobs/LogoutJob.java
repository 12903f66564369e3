/*
 * Signs the current user out by sending DELETE to /token/my and posts a LogoutEvent on the default
 * EventBus. onAdded creates the event with the session, and onRun fills in and posts it.
 */
package com.bramerix.service.jobs;

import android.content.Context;
import android.text.TextUtils;

import com.path.android.jobqueue.Params;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.http.exception.ServerException;
import com.bramerix.service.api.http.response.ResponseWrapper;
import com.bramerix.service.jobs.base.BaseJob;
import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.jobs.events.LogoutEvent;
import com.bramerix.service.utils.RestfulUtils;

import de.greenrobot.event.EventBus;

public class LogoutJob extends BaseJob {

    private LogoutEvent logoutEvent;

    public LogoutJob(Context context) {
        super(createParams());
    }

    private static Params createParams() {
        Params params = new Params(10);
        params.setRequiresNetwork(true);
        return params;
    }

    @Override
    public void onAdded() {
        logoutEvent = new LogoutEvent();
        logoutEvent.info = session;
    }

    @Override
    public void onRun() throws ServerException {
        ResponseWrapper response = null;
        final Api api = Api.getInstance();
        final String json = api.client.delete(RestfulUtils.buildUrl("/token/my"), null);
        if (!TextUtils.isEmpty(json)) {
            // Parsed as a raw ResponseWrapper because only success and msg are read.
            response = api.gson.fromJson(json, ResponseWrapper.class);
        }
        if (response != null) {
            // The server's msg is passed on for both success and failure.
            logoutEvent.message = response.msg;
            if (response.success == 1) {
                logoutEvent.status = 1;
            } else {
                logoutEvent.status = 2;
            }
            EventBus.getDefault().post(logoutEvent);
        } else {
            // With no parsable body the status is 2 and message keeps the event's default, because
            // no fallback text is set here.
            logoutEvent.status = 2;
            EventBus.getDefault().post(logoutEvent);
        }
    }

    @Override
    protected final BaseEvent getEvent() {
        return logoutEvent;
    }
}
