/*
 * Uploads a ClothEntity to the server and posts a SaveClothEvent carrying the saved cloth details
 * on success. The entity is fixed at construction, onAdded creates the event, and onRun, onCancel
 * or shouldReRunOnThrowable set its status and post it.
 */
package com.bramerix.seller.jobs;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.api.entity.ClothEntity;
import com.bramerix.seller.jobs.events.SaveClothEvent;
import com.bramerix.seller.pojo.ClothDetail;
import com.bramerix.seller.pojo.wrapper.ObjectWrapper;

import de.greenrobot.event.EventBus;

public class SaveClothJob extends Job {
    private SaveClothEvent saveClothEvent;
    private ClothEntity clothEntity;

    public SaveClothJob(ClothEntity clothEntity) {
        super(new Params(1000).requireNetwork());
        this.clothEntity = clothEntity;

    }

    @Override protected void onCancel() {
        // Cancellation posts status 5 without a message.
        saveClothEvent.status = 5;
        EventBus.getDefault().post(saveClothEvent);
    }

    @Override protected boolean shouldReRunOnThrowable(final Throwable e) {
        // A throw posts status 2 without a message and is not retried.
        saveClothEvent.status = 2;
        EventBus.getDefault().post(saveClothEvent);
        return false;
    }

    @Override public void onAdded() {
        saveClothEvent = new SaveClothEvent();
    }

    @Override public void onRun() {
        ObjectWrapper clothWrapper = new Api().saveCloth(clothEntity);

        if (clothWrapper.success == 1) {
            saveClothEvent.status = 1;
            // The wrapper's untyped obj is cast to ClothDetail only on success. Failure uses
            // status 3 and leaves cloth unset.
            saveClothEvent.cloth = (ClothDetail) clothWrapper.obj;
        } else {
            saveClothEvent.status = 3;
        }
        // The server message is copied on both outcomes.
        saveClothEvent.message = clothWrapper.msg;
        EventBus.getDefault().post(saveClothEvent);

    }
}
