/*
 * Queries the server for update information about the installed version and posts a
 * CheckUpdateEvent on the default EventBus. The event has status 1 and the returned UpdateInfo, or
 * status 2 when nothing comes back. Cancels and exceptions post nothing.
 */
package com.bramerix.seller.jobs;

import android.content.Context;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.CheckUpdateEvent;
import com.bramerix.seller.pojo.UpdateInfo;
import com.bramerix.service.utils.SystemUtils;

import de.greenrobot.event.EventBus;

/**
 * 检查更新
 *
 */
public class CheckUpdateJob extends Job {
    private Context context;
    private CheckUpdateEvent event;
    private int currentVersion = 0;

    public CheckUpdateJob(Context context) {
        super(new Params(1000).requireNetwork());
        this.context = context;
        // Read once here, so the job sends the version that was installed when the job was
        // created, not when it runs.
        currentVersion = SystemUtils.getVersionCode(context);
    }
    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable e) {
        return false;
    }

    @Override
    public void onAdded() {
        event = new CheckUpdateEvent();
    }

    @Override
    public void onRun() {
        Api api = new Api();
        UpdateInfo updateInfo = api.checkUpdate(currentVersion);
        if (updateInfo != null) {
            event.status = 1;
            event.updateInfo = updateInfo;
        } else {
            event.status = 2;
        }
        EventBus.getDefault().post(event);
    }
}
