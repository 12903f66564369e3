/*
 * Fetches a user's profile and posts it as a GetUserInfoEvent. The user id is fixed at
 * construction, objectName is set through a setter, the event is created in onAdded, and onRun
 * fills it in and posts it.
 */
package com.bramerix.seller.jobs;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.GetUserInfoEvent;
import com.bramerix.seller.pojo.User;
import com.bramerix.seller.pojo.wrapper.ObjectWrapper;

import de.greenrobot.event.EventBus;

public class GetUserInfoJob extends Job {
    private String userId;
    private String objectName;

    private GetUserInfoEvent userInfoEvent;
    public GetUserInfoJob(String userId) {
        super(new Params(1000).requireNetwork());
        this.userId = userId;
    }

    @Override protected void onCancel() {

    }

    @Override protected boolean shouldReRunOnThrowable(final Throwable e) {
        return false;
    }

    @Override public void onAdded() {
        userInfoEvent = new GetUserInfoEvent();
    }

    @Override public void onRun() {
        // The returned wrapper holds an untyped obj, which is cast to User only when success is 1.
        ObjectWrapper user = new Api().getUserInfo(userId, true);

        if (user.success == 1) {
            userInfoEvent.status = 1;
            userInfoEvent.user = (User) user.obj;
        } else {
            // Failure is status 3 here and leaves user unset.
            userInfoEvent.status = 3;
        }

        // The server message and the caller name are copied on both outcomes, so a failure still
        // carries the server's explanation.
        userInfoEvent.message = user.msg;
        userInfoEvent.activityName = objectName;
        EventBus.getDefault().post(userInfoEvent);
    }


    public void setObjectName(final String objectName) {
        this.objectName = objectName;
    }
}
