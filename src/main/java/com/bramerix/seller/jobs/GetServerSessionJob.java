/*
 * Asks the server for a session in the background and reports the outcome as a GetSessionEvent on
 * the default EventBus. onAdded creates the event when the job is queued, and onRun fills it in
 * and posts it.
 */
package com.bramerix.seller.jobs;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.GetSessionEvent;
import com.bramerix.seller.pojo.wrapper.ResponseWrapper;

import de.greenrobot.event.EventBus;

public class GetServerSessionJob extends Job {

    private GetSessionEvent sessionEvent;

    public GetServerSessionJob() {
        // Priority 1000 with requireNetwork makes the queue wait for connectivity before it calls
        // onRun.
        super(new Params(1000).requireNetwork());
    }

    @Override protected void onCancel() {

    }

    @Override protected boolean shouldReRunOnThrowable(final Throwable e) {
        return false;
    }

    @Override public void onAdded() {
        sessionEvent = new GetSessionEvent();
    }


    @Override public void onRun() {
        ResponseWrapper resp = new Api().getSession();

        // Status 1 also carries the session id. Any other success value posts status 3 and leaves
        // sessionId unset.
        if (resp.success == 1) {
            sessionEvent.status = 1;
            sessionEvent.sessionId = resp.jsessionid;
        } else {
            sessionEvent.status = 3;

        }

        EventBus.getDefault().post(sessionEvent);
    }
}
