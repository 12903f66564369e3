package com.bramerix.service.jobs;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.path.android.jobqueue.Params;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.http.exception.ServerException;
import com.bramerix.service.api.http.response.ObjectWrapper;
import com.bramerix.service.jobs.base.BaseJob;
import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.jobs.events.GetUnreadMessageCountEvent;
import com.bramerix.service.utils.RestfulUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class GetUnreadMessageCountJob extends BaseJob {

    private GetUnreadMessageCountEvent countEvent;

    public GetUnreadMessageCountJob(String tag) {
        super(createParams());
    }

    private static Params createParams() {
        Params params = new Params(10);
        params.setRequiresNetwork(true);
        return params;
    }

    @Override
    public void onAdded() {
        countEvent = new GetUnreadMessageCountEvent();
    }

    @Override
    public void onRun() throws ServerException {
        ObjectWrapper<Integer> response = null;
        countEvent.info = session;
        final Api api = Api.getInstance();
        final String json = api.client.get(RestfulUtils.buildUrl("/count/{_model}", "Msg"), (JSONObject) null);
        if (!TextUtils.isEmpty(json)) {
            response = api.gson.fromJson(json, new TypeToken<ObjectWrapper<Integer>>() {}.getType());
        }

        if (response != null && response.success == 1) {
            countEvent.status = 1;
            countEvent.count = response.obj;
        } else {
            countEvent.status = 3;
        }
        EventBus.getDefault().post(countEvent);
    }

    @Override
    protected final BaseEvent getEvent() {
        return countEvent;
    }
}
