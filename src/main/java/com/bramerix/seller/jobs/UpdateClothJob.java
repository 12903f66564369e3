/*
 * Sends a ClothEntity to Api.updateCloth and posts an UpdateClothEvent that carries the submitted
 * entity and the server's message. Success posts status 1 with the returned ClothDetail. A
 * non-success response posts 3, an exception 2 and cancellation 5.
 */
package com.bramerix.seller.jobs;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.api.entity.ClothEntity;
import com.bramerix.seller.jobs.events.UpdateClothEvent;
import com.bramerix.seller.pojo.ClothDetail;
import com.bramerix.seller.pojo.wrapper.ObjectWrapper;

import de.greenrobot.event.EventBus;

public class UpdateClothJob extends Job {

    private ClothEntity cloth;
    private UpdateClothEvent event;

    public UpdateClothJob(ClothEntity cloth) {
        super(new Params(1000).requireNetwork());
        this.cloth = cloth;
    }

    @Override
    protected void onCancel() {
        event.status = 5;
        EventBus.getDefault().post(event);
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        event.status = 2;
        EventBus.getDefault().post(event);
        return false;
    }

    @Override
    public void onAdded() {
        event = new UpdateClothEvent();
    }

    @Override
    public void onRun() {
        Api api = new Api();
        ObjectWrapper response = api.updateCloth(cloth);
        if (response.success == 1) {
            event.status = 1;
            // The response object is cast to ClothDetail, so any other type throws
            // ClassCastException.
            event.clothDetail = (ClothDetail) response.obj;
        }else{
            // Status 3 for a rejected response stays distinct from the 2 posted on an exception,
            // so listeners can tell the two apart.
            event.status = 3;
        }
        event.message = response.msg;
        // The submitted entity is attached whether or not the update succeeded.
        event.clothEntity = cloth;
        EventBus.getDefault().post(event);
    }

}
