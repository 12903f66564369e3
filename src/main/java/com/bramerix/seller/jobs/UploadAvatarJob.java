/*
 * Uploads an image file with an optional nickname and a shop-avatar flag through Api.uploadAvatar,
 * then posts an UploadAvatarEvent. onAdded creates the event and copies tag into its activityName,
 * so setTag must be called before the job is queued. Success posts status 1 with the returned
 * user, while a non-success response, a null response and cancellation post 2.
 */
package com.bramerix.seller.jobs;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.UploadAvatarEvent;
import com.bramerix.seller.pojo.wrapper.UpdateUser;

import de.greenrobot.event.EventBus;

import java.io.File;

public class UploadAvatarJob extends Job {

    private String tag;
    private UploadAvatarEvent event;
    private File file;
    private String nickName;
    /**
     * Defaults to false, so the upload is sent as a non-shop avatar unless setIsShopAvatar(true)
     * is called.
     */
    private boolean isShopAvatar;

    public UploadAvatarJob(File file) {
        super(new Params(1000).requireNetwork());
        this.file = file;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setIsShopAvatar(boolean isShopAvatar) {
        this.isShopAvatar = isShopAvatar;
    }

    @Override
    protected void onCancel() {
        event.status = 2;
        EventBus.getDefault().post(event);

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // An exception ends the job without a retry and without posting an event.
        return false;
    }

    @Override
    public void onAdded() {
        event = new UploadAvatarEvent();
        event.activityName = tag;
    }

    @Override
    public void onRun() {
        UpdateUser response = new Api().uploadAvatar(file,nickName,isShopAvatar);
        if (response != null) {
            if (response.success == 1) {
                event.status = 1;
                event.user = response.user;

            } else {
                event.status = 2;
            }
            event.message = response.msg;
            EventBus.getDefault().post(event);
        }else{
            // A null response posts status 2 with no message.
            event.status = 2;
            EventBus.getDefault().post(event);
        }
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

}
