/*
 * Resets an account password by sending a PUT to /account/my with the resetPwd function, the
 * phone, a verification code and the MD5 of the new password. All three values come from the
 * constructor. onAdded creates a ResetPasswordEvent carrying the session value. onRun parses the
 * reply as a raw ResponseWrapper and posts status 1 on success, or 2 on a failed or empty reply.
 */
package com.bramerix.service.jobs;

import android.text.TextUtils;

import com.path.android.jobqueue.Params;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.http.exception.ServerException;
import com.bramerix.service.api.http.response.ResponseWrapper;
import com.bramerix.service.jobs.base.BaseJob;
import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.jobs.events.ResetPasswordEvent;
import com.bramerix.service.utils.EncryptUtil;
import com.bramerix.service.utils.RestfulUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordJob extends BaseJob {
    private String phone;
    private String code;
    private String password;
    private ResetPasswordEvent event;

    public ResetPasswordJob(String phone, String code, String password) {
        super(createParams());
        this.phone = phone;
        this.code = code;
        this.password = password;
    }

    public void setPhone(String phone) {
        // Replaces the phone given to the constructor; it takes effect as long as it is called
        // before the job runs.
        this.phone = phone;
    }

    @Override
    public void onAdded() {
        event = new ResetPasswordEvent();
        event.info = session;
    }

    @Override
    public void onRun() throws ServerException, JSONException {
        Api api = Api.getInstance();

        String url = RestfulUtils.buildUrl("/account/my");
        JSONObject param = new JSONObject();
        param.put("_function", "resetPwd");
        param.put("mobilePhone", phone);
        param.put("code", code);
        // The new password is sent as its MD5 digest, the same way RegisterJob sends passwords.
        param.put("pwd", EncryptUtil.md5(password));
        String jsonResult = api.client.put(url, param);
        ResponseWrapper responseWrapper = null;
        if (!TextUtils.isEmpty(jsonResult)) {
            // Parsed as the raw ResponseWrapper class because only success and msg are read from
            // it.
            responseWrapper = api.gson.fromJson(jsonResult, ResponseWrapper.class);
        }
        if (responseWrapper != null) {
            if (responseWrapper.success == 1) {
                event.status = 1;
            } else {
                event.status = 2;
            }
            event.message = responseWrapper.msg;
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
