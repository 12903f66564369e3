/*
 * Fetches a user's unread message count and posts it as a GetUnreadMessageCountEvent. The user id
 * is fixed at construction, the event is created in onAdded, and onRun fills it in and posts it.
 */
package com.bramerix.seller.jobs;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.GetUnreadMessageCountEvent;
import com.bramerix.seller.pojo.wrapper.CountWrapper;

import de.greenrobot.event.EventBus;

public class GetUnreadMessageCountJob extends Job {
    private GetUnreadMessageCountEvent unreadMessageCountEvent;
    private String userId;
    /**
     * Set through setObjectName and copied into the event's activityName only inside onRun.
     * Setting it any time before the job runs therefore still reaches the event.
     */
    private String objectName;

    public GetUnreadMessageCountJob(String userId) {
        super(new Params(1000).requireNetwork());
        this.userId = userId;
    }

    @Override protected void onCancel() {

    }

    @Override protected boolean shouldReRunOnThrowable(final Throwable e) {
        return false;
    }

    @Override public void onAdded() {
        unreadMessageCountEvent = new GetUnreadMessageCountEvent();
    }

    @Override public void onRun() {
        CountWrapper resp = new Api().getUnreadMessageCount(userId);

        if (resp.success == 1) {
            unreadMessageCountEvent.status = 1;
            // The count comes from the wrapper's totalCount. On failure (status 3) unreadCount is
            // left unset.
            unreadMessageCountEvent.unreadCount = resp.totalCount;

        } else {
            unreadMessageCountEvent.status = 3;
        }

        // Copied on both outcomes, so the event carries the caller's name whether the request
        // worked or not.
        unreadMessageCountEvent.activityName = objectName;
        EventBus.getDefault().post(unreadMessageCountEvent);

    }


    public void setObjectName(final String objectName) {
        this.objectName = objectName;
    }
}
