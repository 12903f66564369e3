/*
 * Fetches a user's demand message count through Api, stores it in Preferences and posts a
 * GetDemandMessageCountEvent on the default EventBus. The event is created in onAdded and posted
 * only from onRun, tagged with the name from setObjectName. A cancel or a thrown error posts
 * nothing.
 */
package com.bramerix.seller.jobs;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.GetDemandMessageCountEvent;
import com.bramerix.seller.pojo.wrapper.CountWrapper;
import com.bramerix.seller.preferences.Preferences;

import de.greenrobot.event.EventBus;

public class GetDemandMessageCountJob extends Job{
    private GetDemandMessageCountEvent event;
    private String objectName;
    private String userId;

    public GetDemandMessageCountJob(String userId) {
        super(new Params(1000).requireNetwork());
        this.userId = userId;
    }

    @Override
    public void onAdded() {
        event = new GetDemandMessageCountEvent();
    }

    @Override
    public void onRun() {
        Api api = new Api();
        CountWrapper wrapper = api.getDemandMessageCount(userId);
        if(wrapper.success == 1) {
            event.status = 1;
            event.userId = userId;
            event.totalCount = wrapper.totalCount;
            // The count is saved to preferences only on success, so a failed request leaves the
            // stored value as it was, and the event gets status 3 with no userId or count.
            new Preferences().setDemandMessageCount(wrapper.totalCount);
        } else {
            event.status = 3;
        }
        event.activityName = objectName;
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

}
