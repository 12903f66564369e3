/*
 * Pushes a JSON object of user fields to the server through Api.updateUserInfo and posts an
 * UpdateUserInfoEvent with the outcome. setUserData must be called before the job runs. The
 * activityName set through setActivityName is copied into the event's info field when onRun
 * executes. A failure that throws is not retried, and cancelling the job posts nothing.
 */
package com.bramerix.service.jobs;

import com.path.android.jobqueue.Params;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.http.exception.ServerException;
import com.bramerix.service.api.http.response.ObjectWrapper;
import com.bramerix.service.jobs.base.BaseJob;
import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.jobs.events.UpdateUserInfoEvent;
import com.bramerix.service.pojo.User;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateCustomerUserJob extends BaseJob {

    /**
     * Passed to the API exactly as set. This job neither validates nor modifies it.
     */
    private JSONObject userData;

    private UpdateUserInfoEvent event;

    private String activityName;

    private static Params createParams() {
        Params params = new Params(10);
        params.setRequiresNetwork(true);
        return params;
    }

    public UpdateCustomerUserJob() {
        super(createParams());
    }

    public void setUserData(JSONObject userData) {
        this.userData = userData;
    }

    @Override
    protected final BaseEvent getEvent() {
        return event;
    }

    @Override
    public void onAdded() {
        event = new UpdateUserInfoEvent();
    }

    @Override
    protected final boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }

    @Override
    public void onRun() throws ServerException, JSONException {
        JSONObject data = UpdateCustomerUserJob.this.userData;
        ObjectWrapper<User> wrapper = Api.getInstance().updateUserInfo(data);
        // Status 1 attaches the updated User. Any other success value gives status 2, and the
        // server message is kept in both cases.
        if (wrapper.success == 1) {
            event.status = 1;
            event.user = wrapper.obj;
        } else {
            event.status = 2;
        }
        event.message = wrapper.msg;
        // Read when the job runs rather than in onAdded, so the value present at run time is what
        // subscribers see.
        event.info = UpdateCustomerUserJob.this.activityName;
        EventBus.getDefault().post(UpdateCustomerUserJob.this.event);
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    @Override
    protected final void onCancel() {

    }
}
