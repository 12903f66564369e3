/*
 * Changes the signed-in user's password with a PUT to /account/my and posts a ModifyPasswordEvent
 * on the default EventBus. Both old and new passwords must be set before the job runs. onRun
 * hashes each one with MD5, sends them, and on success merges the returned account into the user
 * held by Preferences. onAdded creates the event, which carries no session.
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
import com.bramerix.service.jobs.events.ModifyPasswordEvent;
import com.bramerix.service.pojo.Account;
import com.bramerix.service.pojo.User;
import com.bramerix.service.preferences.Preferences;
import com.bramerix.service.utils.EncryptUtil;
import com.bramerix.service.utils.Preconditions;
import com.bramerix.service.utils.RestfulUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPasswordJob extends BaseJob {

    private ModifyPasswordEvent modifyPasswordEvent;
    private String password;
    private String oldPassword;

    public ModifyPasswordJob() {
        super(createParams());
    }

    private static Params createParams() {
        Params params = new Params(10);
        params.setRequiresNetwork(true);
        return params;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    @Override
    public void onAdded() {
        modifyPasswordEvent = new ModifyPasswordEvent();
    }

    @Override
    public void onRun() throws ServerException, JSONException {
        final Api api = Api.getInstance();
        // A missing old or new password throws here, before any request is built.
        Preconditions.checkNotNull(oldPassword);
        Preconditions.checkNotNull(password);
        final JSONObject params = new JSONObject();
        // _function selects the operation on /account/my; pwd2 carries the old password's hash and
        // pwd the new one's.
        params.put("_function", "updatePwd");
        params.put("pwd2", EncryptUtil.md5(oldPassword));
        params.put("pwd", EncryptUtil.md5(password));
        final String json = api.client.put(RestfulUtils.buildUrl("/account/my"), params);
        ObjectWrapper<Account> response = null;
        if (!TextUtils.isEmpty(json)) {
            response = api.gson.fromJson(json, new TypeToken<ObjectWrapper<Account>>() {}.getType());
        }
        if (response != null) {
            if (response.success == 1) {
                modifyPasswordEvent.status = 1;
                // The returned Account is set on the locally stored user, which is then placed on
                // the event; this method makes no saveUser call. With no local user, status is
                // still 1 but user stays unset.
                final User localUser = Preferences.getInstance().getUser();
                if (localUser != null) {
                    localUser.setAccount(response.obj);
                    modifyPasswordEvent.user = localUser;
                }
            } else {
                modifyPasswordEvent.status = 2;
            }
            // The server's msg is passed on for both success and failure; only an empty body gets
            // the fixed server-error text.
            modifyPasswordEvent.message = response.msg;
        } else {
            modifyPasswordEvent.status = 2;
            modifyPasswordEvent.message = "服务器错误";
        }
        EventBus.getDefault().post(modifyPasswordEvent);
    }

    @Override
    protected final BaseEvent getEvent() {
        return modifyPasswordEvent;
    }
}
