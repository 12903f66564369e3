/*
 * Fetches the users attached to a demand id and posts them on the default EventBus. The caller's
 * simpleName is copied into every event posted, whether from success, failure, cancel or an
 * exception. The event is created in the constructor, and onRun, onCancel and
 * shouldReRunOnThrowable each set a status on it before posting.
 */
package com.bramerix.seller.jobs;

import android.content.Context;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.GetDemandUserInfoEvent;
import com.bramerix.seller.pojo.wrapper.ResponseListWrapper;

import de.greenrobot.event.EventBus;

/** 获取难题提问者信息 */
public class GetDemandUserInfoJob extends Job {

    private Context context;
    private String demandId;
    private String simpleName;
    private GetDemandUserInfoEvent event;

    public GetDemandUserInfoJob(Context context) {
        super(new Params(1000).requireNetwork());
        this.context = context;
        // Built here rather than in onAdded, so every callback has an event to fill whenever it
        // runs.
        event = new GetDemandUserInfoEvent();
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() {
        Api api = new Api();
        // setDemandId must be called before the job runs, because the constructor does not take
        // the id.
        ResponseListWrapper response = api.getDemandUserInfo(demandId);
        if (response.success == 1) {
            event.status = 1;
            event.users = response.result;
        } else {
            event.status = 2;
        }
        // Set after both branches, so success and failure events alike carry the caller's
        // simpleName.
        event.simpleName = simpleName;
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onCancel() {
        event.status = 5;
        event.simpleName = simpleName;
        EventBus.getDefault().post(event);
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        event.status = 2;
        event.simpleName = simpleName;
        EventBus.getDefault().post(event);
        // Posts status 2 and returns false, so the queue does not retry the request.
        return false;
    }

    public void setDemandId(String demandId) {
        this.demandId = demandId;
    }

    public void setSimpleName(String simpleName) {
        this.simpleName = simpleName;
    }
}
