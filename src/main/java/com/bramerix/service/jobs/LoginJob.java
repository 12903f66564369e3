/*
 * Signs a user in, either by WeChat unionid or by phone and password, and posts a LoginEvent on
 * the default EventBus. Callers configure the job through the setters before adding it. onAdded
 * records whether a WeChat user was supplied, and onRun sends one request and maps the response to
 * a status. The user is saved to Preferences only on a plain success. Status 1 is success, 2 is
 * failure, 7 is a success where a seller login returned a customer, and 10016 passes that server
 * code through.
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
import com.bramerix.service.jobs.events.LoginEvent;
import com.bramerix.service.pojo.User;
import com.bramerix.service.pojo.WeChatUser;
import com.bramerix.service.preferences.Preferences;
import com.bramerix.service.utils.EncryptUtil;
import com.bramerix.service.utils.RestfulUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginJob extends BaseJob {

    private String phone;
    /**
     * When non-null, this takes precedence over phone and password in onRun.
     */
    private WeChatUser weChatUser;
    private String password;
    /**
     * When true, the password is sent as given; when false, onRun replaces it with its MD5 hash.
     */
    private boolean autoLogin = false;
    private boolean loginAsSeller = false;

    private LoginEvent loginEvent;
    private Preferences preferences = Preferences.getInstance();

    public LoginJob() {
        super(createParams());
    }

    private static Params createParams() {
        Params params = new Params(10);
        params.setRequiresNetwork(true);
        return params;
    }

    public void setWeChatUser(WeChatUser weChatUser) {
        this.weChatUser = weChatUser;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setLoginAsSeller(boolean loginAsSeller) {
        this.loginAsSeller = loginAsSeller;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    @Override
    public void onAdded() {
        loginEvent = new LoginEvent();
        loginEvent.info = session;
        loginEvent.isWechatLogin = weChatUser != null;
        loginEvent.weChatUser = weChatUser;
    }

    @Override
    public void onRun() throws ServerException, JSONException {
        ObjectWrapper<User> wrapper = null;
        if (!autoLogin) {
            // The field itself is overwritten with the hash. This happens before the branch, so it
            // also runs on the WeChat path, where the password is not sent.
            password = EncryptUtil.md5(password);
        }

        final Api api = Api.getInstance();
        if (weChatUser != null) {
            final JSONObject params = new JSONObject();
            params.put("unionid", weChatUser.unionid);
            // Only unionid is posted to /token; phone and password play no part here.
            final String json = api.client.post(RestfulUtils.buildUrl("/token"), params);
            if (!TextUtils.isEmpty(json)) {
                wrapper = api.gson.fromJson(json, new TypeToken<ObjectWrapper<User>>() {}.getType());
            }
        } else {
            wrapper = api.login(phone, password);
        }

        if (wrapper != null) {
            // msg is copied from every parsed response, whether it succeeded or not.
            loginEvent.message = wrapper.msg;
            if (wrapper.success == 1) {
                // A seller login that returns a customer account reports status 7 with the user
                // attached, but skips saveUser, so nothing is written to Preferences.
                if (loginAsSeller && wrapper.obj.isCustomer()) {
                    loginEvent.status = 7;
                    loginEvent.user = wrapper.obj;
                } else {
                    loginEvent.status = 1;
                    loginEvent.user = wrapper.obj;
                    preferences.saveUser(wrapper.obj);
                }
            } else if (wrapper.success == 10016) {
                // The server's 10016 code is passed through as the status, again with the user
                // attached but not saved.
                loginEvent.status = 10016;
                loginEvent.user = wrapper.obj;
            } else {
                loginEvent.status = 2;
            }
        } else {
            loginEvent.status = 2;
            loginEvent.message = "服务器错误";
        }

        EventBus.getDefault().post(loginEvent);

    }

    @Override
    protected final BaseEvent getEvent() {
        return loginEvent;
    }
}
