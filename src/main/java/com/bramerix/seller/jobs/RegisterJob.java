/*
 * Registers a user from a filled UserForm, saves the returned user in Preferences on success, and
 * posts a RegisterEvent. setFormEntity must be called before the job is queued, because onAdded
 * reads the form's phone and pwd at that point. onRun then maps the server reply to a status, and
 * onCancel and shouldReRunOnThrowable post statuses 5 and 2.
 */
package com.bramerix.seller.jobs;

import android.content.Context;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.RegisterEvent;
import com.bramerix.seller.pojo.form.UserForm;
import com.bramerix.seller.pojo.wrapper.UpdateUser;
import com.bramerix.service.preferences.Preferences;

import de.greenrobot.event.EventBus;

public class RegisterJob extends Job {
    /**
     * This is the Preferences class from the service.preferences package, not the one LoginJob
     * uses, and it is built from a Context.
     */
    private Preferences preferences;
    private RegisterEvent registerEvent;
    private UserForm formEntity;
    private String activityName;

    public RegisterJob(Context context) {
        super(new Params(1000).requireNetwork());
        // Takes the application context rather than the passed one, so Preferences is not tied to
        // the passed Context's own lifetime.
        preferences = new Preferences(context.getApplicationContext());
    }

    @Override protected void onCancel() {
        registerEvent.status = 5;
        registerEvent.message = "请求取消";
        EventBus.getDefault().post(registerEvent);
    }

    @Override protected boolean shouldReRunOnThrowable(final Throwable e) {
        registerEvent.status = 2;
        registerEvent.message = "未知错误";
        EventBus.getDefault().post(registerEvent);
        // The error is posted first and then printed. Returning false stops any retry.
        e.printStackTrace();
        return false;
    }

    @Override public void onAdded() {
        registerEvent = new RegisterEvent();
        // Dereferences formEntity, so a job queued without setFormEntity throws here.
        registerEvent.phone = formEntity.phone;
        registerEvent.password = formEntity.pwd;
        registerEvent.activityName = activityName;
    }

    @Override public void onRun() {
        UpdateUser user = new Api().register(formEntity);

        if (user != null) {
            if (user.success == 1) {
                registerEvent.status = 1;
                // The user is saved only when success is 1. A rejected registration stores
                // nothing.
                registerEvent.user = user.user;
                //保存登录数据; the stored user keeps the password's md5 for logging in again
                preferences.saveUser(user.user);
            } else {
                registerEvent.status = 2;
            }
            // The server message is used for both outcomes. Only a null response gets the generic
            // "server error" text.
            registerEvent.message = user.msg;

        } else {
            registerEvent.status = 2;
            registerEvent.message = "服务器错误";
        }
        EventBus.getDefault().post(registerEvent);
    }


    public void setActivityName(final String activityName) {
        this.activityName = activityName;
    }

    public void setFormEntity(final UserForm formEntity) {
        this.formEntity = formEntity;
    }
}
