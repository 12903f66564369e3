/*
 * Looks up a seller profile at /seller/{id} and posts it as a GetUserInfoEvent on the default
 * EventBus. The id is the constructor's userId, or the phone given through setPhone when userId is
 * empty, so setPhone must be called before the job runs. onAdded creates the event with the
 * session, and onRun fills in and posts it.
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
import com.bramerix.service.jobs.events.GetUserInfoEvent;
import com.bramerix.service.pojo.User;
import com.bramerix.service.utils.Preconditions;
import com.bramerix.service.utils.RestfulUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class GetSellerInfoJob extends BaseJob {

    private GetUserInfoEvent userEvent;
    private String userId;
    private String phone;

    public GetSellerInfoJob(String userId) {
        super(createParams());
        this.userId = userId;
    }

    private static Params createParams() {
        Params params = new Params(10);
        params.setRequiresNetwork(true);
        return params;
    }

    @Override
    public void onAdded() {
        userEvent = new GetUserInfoEvent();
        userEvent.info = session;
    }

    @Override
    public void onRun() throws ServerException {
        ObjectWrapper<User> response = null;
        String id = this.userId;
        // Example: userId "" with phone "123" queries /seller/123. When userId is null and phone
        // is empty, id stays null and the precondition below throws before any request is made.
        if (TextUtils.isEmpty(id) && !TextUtils.isEmpty(phone)) {
            id = phone;//通过phone查询
        }

        final Api api = Api.getInstance();
        Preconditions.checkNotNullWithMessage(id, "userId cannot be null");
        final String json = api.client.get(RestfulUtils.buildUrl("/seller/{id}", id), (JSONObject) null);
        if (!TextUtils.isEmpty(json)) {
            response = api.gson.fromJson(json, new TypeToken<ObjectWrapper<User>>() {}.getType());
        }
        if (response != null && response.success == 1) {
            userEvent.status = 1;
            userEvent.user = response.obj;
        } else {
            userEvent.status = 2;
        }

        // The event carries the original userId rather than the phone fallback, and the phone goes
        // in nickname, so subscribers see exactly what was asked for.
        userEvent.userId = this.userId;
        userEvent.nickname = phone;
        // msg is taken from any parsed response, even a failed one; only an unparsed body gets the
        // fixed server-error text.
        userEvent.message = response != null ? response.msg : "服务器错误";

        EventBus.getDefault().post(userEvent);
    }

    @Override
    protected final BaseEvent getEvent() {
        return userEvent;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
