/*
 * Sends a list of strings to Api.updateShopBusiness and posts an UpdateUserInfoEvent with the
 * outcome. onAdded creates the event and copies the activity name, so setActivityName must be
 * called before queuing. Success posts status 1, failure 2, an exception 2 with its message and
 * cancellation 5.
 */
package com.bramerix.seller.jobs;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.UpdateUserInfoEvent;
import com.bramerix.seller.pojo.wrapper.UpdateUser;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class UpdateShopBusinessJob extends Job {

    private UpdateUserInfoEvent event;
    private ArrayList<String> data;
    private String activityName;

    public UpdateShopBusinessJob() {
        super(new Params(1000).requireNetwork());
    }

    @Override
    protected void onCancel() {
        event.status = 5;
        EventBus.getDefault().post(event);
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        event.status = 2;
        // The event message is the throwable's own message, which may be null.
        event.message = throwable.getMessage();
        EventBus.getDefault().post(event);
        return false;
    }

    @Override
    public void onAdded() {
        event = new UpdateUserInfoEvent();
        // Copied here, so a later setActivityName call does not reach the event.
        event.activityName = activityName;
    }

    @Override
    public void onRun() {
        Api api = new Api();
        UpdateUser response = api.updateShopBusiness(data);
        if (response.success == 1) {
            event.status = 1;
            event.user = response.user;
            // Only a successful update attaches the sent list as the event's fields.
            event.fields = data;
        } else {
            event.status = 2;
        }
        event.message = response.msg;
        EventBus.getDefault().post(event);
    }

    public void setData(ArrayList<String> data) {
        this.data = data;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

}
