/*
 * Resets an account's password using a verification code and posts a ResetPasswordEvent with a
 * status and message. The account, new password and code are fixed in the constructor.
 * activityName comes from a setter that must run before the job is queued, because onAdded copies
 * it into the event.
 */
package com.bramerix.seller.jobs;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.ResetPasswordEvent;
import com.bramerix.seller.pojo.wrapper.ResponseWrapper;

import de.greenrobot.event.EventBus;

public class ResetPasswordJob extends Job {
    private String account;
    private String password;
    private String code;
    private String activityName;

    private ResetPasswordEvent resetPasswordEvent;

    public ResetPasswordJob(String account, String password, String code) {
        super(new Params(1000).requireNetwork());
        this.account = account;
        this.password = password;
        this.code = code;

    }

    @Override protected void onCancel() {
        // Cancellation posts status 5 with a "request cancelled" message.
        resetPasswordEvent.status = 5;
        resetPasswordEvent.message = "请求取消";
        EventBus.getDefault().post(resetPasswordEvent);
    }

    @Override protected boolean shouldReRunOnThrowable(final Throwable e) {
        // A throw from onRun posts status 2 with an "unknown error" message, prints the stack
        // trace, and is not retried.
        resetPasswordEvent.status = 2;
        resetPasswordEvent.message = "未知错误";
        EventBus.getDefault().post(resetPasswordEvent);
        e.printStackTrace();
        return false;
    }

    @Override public void onAdded() {
        resetPasswordEvent = new ResetPasswordEvent();
        // Copied only here, so a later setActivityName call does not reach the event.
        resetPasswordEvent.activityName = activityName;
    }

    @Override public void onRun() {

        ResponseWrapper resetPasswordResponse = new Api().resetPassword(account, password, code);


        // A null response is treated as a server error. Otherwise the server's own msg is passed
        // on whether the reset succeeded or not.
        if (resetPasswordResponse != null) {
            if (resetPasswordResponse.success == 1) {
                resetPasswordEvent.status = 1;
            } else {
                resetPasswordEvent.status = 2;
            }
            resetPasswordEvent.message = resetPasswordResponse.msg;
        } else {
            resetPasswordEvent.status = 2;
            resetPasswordEvent.message = "服务器错误";
        }
        EventBus.getDefault().post(resetPasswordEvent);
    }


    public void setActivityName(final String activityName) {
        this.activityName = activityName;
    }
}
