/*
 * Sends an old and a new password to the server to change the password and posts a
 * ModifyPasswordEvent. Both setters must be called before the job runs, onAdded creates the event,
 * and onRun reports the outcome.
 */
package com.bramerix.seller.jobs;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.ModifyPasswordEvent;
import com.bramerix.seller.pojo.wrapper.ResponseWrapper;

import de.greenrobot.event.EventBus;

public class ModifyPasswordJob extends Job {
    private String oldPassword;
    private String password;

    private ModifyPasswordEvent modifyPasswordEvent;
    public ModifyPasswordJob() {
        super(new Params(1000).requireNetwork());
    }

    @Override protected void onCancel() {

    }

    @Override protected boolean shouldReRunOnThrowable(final Throwable e) {
        return false;
    }

    @Override public void onAdded() {
        modifyPasswordEvent = new ModifyPasswordEvent();
    }

    @Override public void onRun() {
        ResponseWrapper resp = new Api().modifyPassword(oldPassword, password);

        // Any success value other than 1 is reported as status 2.
        if (resp.success == 1) {
            modifyPasswordEvent.status = 1;
        } else {
            modifyPasswordEvent.status = 2;
        }
        // The server message is copied on both outcomes.
        modifyPasswordEvent.message = resp.msg;
        // The new password is copied into the event even on failure, so subscribers receive it
        // with either status.
        modifyPasswordEvent.password = password;
        EventBus.getDefault().post(modifyPasswordEvent);
    }

    public void setOldPassword(final String oldPassword) {
        this.oldPassword = oldPassword;
    }


    public void setPassword(final String password) {
        this.password = password;
    }
}
