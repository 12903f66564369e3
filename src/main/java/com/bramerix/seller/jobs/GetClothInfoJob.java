/*
 * Fetches a user's info through Api.getUserInfo for the given user id and posts a GetUserInfoEvent
 * on the default EventBus, with the User on success. The event is created in onAdded and posted
 * only from onRun. It is tagged with the name from setObjectName, which is read at run time. A
 * cancel or a thrown error posts nothing.
 */
package com.bramerix.seller.jobs;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.GetUserInfoEvent;
import com.bramerix.seller.pojo.User;
import com.bramerix.seller.pojo.wrapper.ObjectWrapper;

import de.greenrobot.event.EventBus;

public class GetClothInfoJob extends Job {
    private GetUserInfoEvent event;
    private String objectName;
    private String userId;

    public GetClothInfoJob(String userId) {
        super(new Params(1000).requireNetwork());
        this.userId = userId;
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
        event = new GetUserInfoEvent();
    }

    @Override
    public void onRun() {
        Api api = new Api();
        ObjectWrapper wrapper = api.getUserInfo(userId, true);
        // A success value of 1 gives status 1 and the user; anything else gives status 3 with no
        // user.
        if(wrapper.success == 1) {
            event.status = 1;
            event.user = (User)wrapper.obj;

        } else {
            event.status = 3;
        }
        event.activityName = objectName;
        EventBus.getDefault().post(event);
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

}
