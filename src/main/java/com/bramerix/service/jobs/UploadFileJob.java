/*
 * Uploads one image file for a given purpose through Api.uploadImage and posts an UploadFileEvent
 * that holds the server-side file path on success. The model string picks the upload settings:
 * Fitting and User use a 1280 by 1280 Size with scale 40. Anything else, including the default
 * Search, uses Size(256, -1) with scale 100. setSearchFile must be called before the job runs.
 * onAdded creates the event with the session.
 */
package com.bramerix.service.jobs;

import android.text.TextUtils;

import com.path.android.jobqueue.Params;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.http.entities.Size;
import com.bramerix.service.api.http.exception.ServerException;
import com.bramerix.service.api.http.response.ObjectWrapper;
import com.bramerix.service.jobs.base.BaseJob;
import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.jobs.events.UploadFileEvent;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.json.JSONException;

public class UploadFileJob extends BaseJob {

    /**
     * Model names accepted by setModel; the chosen one is passed to uploadImage as its first
     * argument.
     */
    public static final String MODEL_SEARCH = "Search";
    public static final String MODEL_FITTING = "Fitting";
    public static final String MODEL_USER = "User";

    private UploadFileEvent event;

    private File searchFile;

    /**
     * Starts with the same value as MODEL_SEARCH.
     */
    private String model = "Search";

    private static Params createParams() {
        Params params = new Params(10);
        params.setRequiresNetwork(true);
        return params;
    }

    public UploadFileJob() {
        super(createParams());
    }

    public void setSearchFile(File searchFile) {
        this.searchFile = searchFile;
    }

    public void setModel(String model) {
        this.model = model;
    }

    @Override
    public void onAdded() {
        event = new UploadFileEvent();
        event.info = session;
    }

    @Override
    public void onRun() throws ServerException, JSONException {
        Api api = Api.getInstance();
        Size size = null;
        int scale = -1;

        // The comparison is exact and case-sensitive, so "user", for example, falls into the else
        // branch and gets the search settings.
        if (TextUtils.equals(this.model, MODEL_FITTING)
                || TextUtils.equals(this.model, MODEL_USER)) {
            size = new Size(1280, 1280);
            scale = 40;
        } else {
            size = new Size(256, -1);
            scale = 100;
        }

        ObjectWrapper<String> wrapper = api.uploadImage(this.model, this.searchFile, size, scale);

        // Status 1 carries the path string the server returned. Status 2 covers a server failure
        // or a null wrapper.
        if (wrapper != null) {
            if (wrapper.success == 1) {
                event.status = 1;
                event.filePath = wrapper.obj;
            } else {
                event.status = 2;
            }
            event.message = wrapper.msg;
            EventBus.getDefault().post(event);
        } else {
            event.status = 2;
            event.message = "服务器错误";
            EventBus.getDefault().post(event);
        }
    }

    @Override
    protected final BaseEvent getEvent() {
        return event;
    }
}
