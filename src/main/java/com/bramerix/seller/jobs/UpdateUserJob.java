/*
 * Sends a JSONObject of user data to Api.updateUser and posts an UpdateUserInfoEvent with the
 * server's message. The event has status 1 and the returned user on success, and status 2
 * otherwise. onAdded creates the event and onRun fills and posts it. Cancellation and exceptions
 * post nothing.
 */
package com.bramerix.seller.jobs;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.UpdateUserInfoEvent;
import com.bramerix.seller.pojo.wrapper.UpdateUser;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class UpdateUserJob extends Job {

    private UpdateUserInfoEvent event;

    /**
     * Null unless setUserData is called, and it is passed to the API as it stands.
     */
    private JSONObject userData;
    /**
     * 活动标记，随事件一起发出。
     */
    private String activityName;

    public UpdateUserJob() {
        super(new Params(1000).requireNetwork());
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }

    @Override
    public void onAdded() {
        event = new UpdateUserInfoEvent();
    }

    @Override
    public void onRun() {
        Api api = new Api();
        UpdateUser response = api.updateUser(userData);
        if (response.success == 1) {
            event.status = 1;
            event.user = response.user;
        } else {
            event.status = 2;
        }
        event.message = response.msg;
        // Read at run time, so the activity name may be set any time before the job runs.
        event.activityName = activityName;
        EventBus.getDefault().post(event);
    }

    public void setUserData(JSONObject user) {
        this.userData = user;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

}
