/*
 * Sends a JSON object of user fields through Api.updateUserInfo and publishes the result as an
 * UpdateUserInfoEvent. The event is created in onAdded and the data comes from setUserData. The
 * activityName, if set, is copied into the event's info when the job runs. Errors thrown during
 * the call are not retried, and onCancel posts nothing.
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

public class UpdateUserJob extends BaseJob {

    private JSONObject userData;

    private UpdateUserInfoEvent event;

    private String activityName;

    private static Params createParams() {
        Params params = new Params(10);
        params.setRequiresNetwork(true);
        return params;
    }

    public UpdateUserJob() {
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

    /**
     * Returning false means a thrown error ends the job; no further attempt is scheduled.
     */
    @Override
    protected final boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }

    @Override
    public void onRun() throws ServerException, JSONException {
            JSONObject data = UpdateUserJob.this.userData;
            ObjectWrapper<User> wrapper = Api.getInstance().updateUserInfo(data);
            // Status 1 attaches the updated User and any other success value gives status 2. The
            // server message is copied in both cases.
            if (wrapper.success == 1) {
                event.status = 1;
                event.user = wrapper.obj;
            } else {
                event.status = 2;
            }
            event.message = wrapper.msg;
            event.info = UpdateUserJob.this.activityName;
            EventBus.getDefault().post(UpdateUserJob.this.event);
        }

        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }

        @Override
        protected final void onCancel() {

        }
    }
