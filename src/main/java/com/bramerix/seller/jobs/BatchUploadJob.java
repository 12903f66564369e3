/*
 * Queued with priority 1000 and a network requirement, holding a file list, a context and an
 * activity name. It creates a LoginEvent in onAdded, but its run, cancel and retry hooks post no
 * event and never ask for a retry.
 */
package com.bramerix.seller.jobs;

import android.content.Context;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.jobs.events.LoginEvent;

import java.io.File;
import java.util.List;

public class BatchUploadJob extends Job {
    private LoginEvent event;
    private List<File> files;
    private Context context;
    private String activityName;

    public BatchUploadJob(Context context, List<File> files) {
        super(new Params(1000).requireNetwork());
        this.context = context;
        this.files = files;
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
        event = new LoginEvent();
    }

    @Override
    public void onRun() {

    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }
}
