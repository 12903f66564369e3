/*
 * Records a share action (a url and a type) on the server and posts a ShareEvent with a status and
 * the caller's activityName. The setters are read when onRun executes, so they only need to be
 * called before the job runs.
 */
package com.bramerix.seller.jobs;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.ShareEvent;

import de.greenrobot.event.EventBus;

public class SaveShareLogJob extends Job {
    private ShareEvent shareEvent;
    private String type;
    private String url;
    private String activityName;
    public SaveShareLogJob() {
        super(new Params(1000).requireNetwork());
    }

    @Override protected void onCancel() {

    }

    @Override protected boolean shouldReRunOnThrowable(final Throwable e) {
        return false;
    }

    @Override public void onAdded() {
        shareEvent = new ShareEvent();
    }

    @Override public void onRun() {
        // The API takes url before type. Only the success flag of the response is used: 1 gives
        // status 1, and anything else gives status 2.
        if (new Api().saveShareLog(url, type).success == 1) {
            shareEvent.status = 1;
        } else {
            shareEvent.status = 2;
        }
        // activityName is copied at run time, so it is set on both outcomes.
        shareEvent.activityName = activityName;
        EventBus.getDefault().post(shareEvent);
    }

    public void setActivityName(final String activityName) {
        this.activityName = activityName;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public void setUrl(final String url) {
        this.url = url;
    }
}
