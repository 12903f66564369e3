/*
 * Logs a user in with a phone number, password and location, stores the login state and a token in
 * Preferences, and posts a LoginEvent. The setters must all be called before the job is queued,
 * because onAdded copies activityName, autoLogin and phone into the event at that moment. onRun
 * then picks the auto or manual login endpoint, maps the outcome to a status, and posts the event.
 * Cancellation and throws also post the event, both with status 2.
 */
package com.bramerix.seller.jobs;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.LoginEvent;
import com.bramerix.seller.pojo.wrapper.UserWrapper;
import com.bramerix.seller.preferences.Preferences;
import com.bramerix.seller.utils.EncryptUtil;

import de.greenrobot.event.EventBus;

/**
 * 登录后台job
 */
public class LoginJob extends Job {
    private String phone;
    private String password;
    /**
     * Chooses the endpoint in onRun and also decides how the token is stored: true uses the
     * password unchanged, false stores its MD5.
     */
    private boolean autoLogin = false;
    private String activityName;

    private String xLocation;
    private String yLocation;

    private LoginEvent loginEvent;

    /**
     * Built at construction without a Context, so it is ready before onRun writes the login state
     * and token.
     */
    Preferences preferences = new Preferences();

    public LoginJob() {
        super(new Params(1000).requireNetwork());
    }

    @Override protected void onCancel() {
        loginEvent.status = 2;
        loginEvent.message = "请求取消";
        EventBus.getDefault().post(loginEvent);
    }

    @Override protected boolean shouldReRunOnThrowable(final Throwable e) {
        loginEvent.status = 2;
        loginEvent.message = "未知错误";
        EventBus.getDefault().post(loginEvent);
        return false;
    }

    @Override public void onAdded() {
        loginEvent = new LoginEvent();
        // These values are copied only here, so setters called after the job is queued change the
        // request but not what the event reports.
        loginEvent.activityName = activityName;
        loginEvent.remember = autoLogin;
        loginEvent.phone = phone;
    }

    @Override
    public void onRun() {
        UserWrapper userWrapper;
        if (autoLogin) {
            userWrapper = new Api().autoLogin(xLocation, yLocation, phone, password);
        } else {
            userWrapper = new Api().login(xLocation, yLocation, phone, password);
        }

        // A null wrapper means no usable response and is reported as status 2 with a "server
        // error" message.
        if (userWrapper != null) {
            // The server message is kept on both the success and failure branches below.
            loginEvent.message = userWrapper.msg;
            if (userWrapper.success == 1) {
                // Only user type 1 gets status 1 and a saved login state. Any other type posts
                // status 7 with the user attached, and no login state is saved.
                if (userWrapper.user.type==1) {
                    loginEvent.status = 1;
                    loginEvent.user = userWrapper.user;
                    //登录成功保存用户信息到preference中
                    preferences.setLoginState(true, userWrapper.user);

                }else{
                    loginEvent.status = 7;
                    loginEvent.user = userWrapper.user;
                }

                // The token is written for every successful response, including status 7. With
                // autoLogin the password is stored as given; otherwise its MD5 is stored. For
                // example, a manual login with "abc" stores md5("abc").
                if (autoLogin) {
                    preferences.setToken(password);
                } else {
                    preferences.setToken(EncryptUtil.md5(password));
                }
            } else {
                // The server rejected the login: status 2, with the server's msg already set
                // above.
                loginEvent.status = 2;
            }
        } else {
            loginEvent.status = 2;
            loginEvent.message = "服务器错误";
        }

        EventBus.getDefault().post(loginEvent);
    }

    public void setActivityName(final String activityName) {
        this.activityName = activityName;
    }

    public void setAutoLogin(final boolean autoLogin) {
        this.autoLogin = autoLogin;
    }


    public void setPassword(final String password) {
        this.password = password;
    }

    public void setPhone(final String phone) {
        this.phone = phone;
    }

    public void setXLocation(final String xLocation) {
        this.xLocation = xLocation;
    }

    public void setYLocation(final String yLocation) {
        this.yLocation = yLocation;
    }
}
