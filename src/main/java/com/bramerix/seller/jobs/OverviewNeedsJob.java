/*
 * Reports an overview action for a need and user to the server and posts an OverviewNeedsEvent
 * with only a status. needsId and userId come from setters and are read when onRun executes.
 */
package com.bramerix.seller.jobs;

import android.content.Context;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.OverviewNeedsEvent;

import de.greenrobot.event.EventBus;

public class OverviewNeedsJob extends Job {
    private String userId;
    private String needsId;
    private Context context;

    private OverviewNeedsEvent overviewNeedsEvent;
    public OverviewNeedsJob(Context context) {
        super(new Params(1000).requireNetwork());
        this.context = context;
    }

    @Override protected void onCancel() {

    }

    @Override protected boolean shouldReRunOnThrowable(final Throwable e) {
        return false;
    }

    @Override public void onAdded() {
        overviewNeedsEvent = new OverviewNeedsEvent();
    }

    @Override public void onRun() {
        // Only the response's success flag is used: 1 gives status 1, and anything else gives
        // status 2. The rest of the response is ignored.
        if (new Api().overviewNeeds(needsId, userId).success == 1) {
            overviewNeedsEvent.status = 1;
        } else {
            overviewNeedsEvent.status = 2;
        }

        EventBus.getDefault().post(overviewNeedsEvent);

    }


    /**
     * Both ids default to null and are passed to the API as they are if the setters are never
     * called.
     */
    public void setNeedsId(final String needsId) {
        this.needsId = needsId;
    }

    public void setUserId(final String userId) {
        this.userId = userId;
    }
}
