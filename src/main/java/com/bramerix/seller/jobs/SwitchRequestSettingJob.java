/*
 * Sends the requested on or off value to Api.switchRequestSetting and posts a RequestChangeEvent
 * with the outcome. onAdded creates the event and onRun fills and posts it. Cancellation and
 * exceptions post nothing.
 */
package com.bramerix.seller.jobs;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.RequestChangeEvent;
import com.bramerix.seller.pojo.wrapper.ResponseWrapper;

import de.greenrobot.event.EventBus;

public class SwitchRequestSettingJob extends Job {
    
    private boolean enabled;
    private RequestChangeEvent event;

    public SwitchRequestSettingJob(boolean open) {
        super(new Params(1000).requireNetwork());
        this.enabled = open;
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
        event = new RequestChangeEvent();
    }

    @Override
    public void onRun() {
        Api api = new Api();
        ResponseWrapper result = api.switchRequestSetting(enabled);
        if(result != null && result.success == 1){
            event.status = 1;
        }else{
            event.status = 2;
        }
        // Null when no response came back.
        event.message = result != null ? result.msg : null;
        // Always echoes the requested value, even when status is 2, so listeners should check
        // status before relying on it.
        event.changed = enabled;
        EventBus.getDefault().post(event);
    }

}
