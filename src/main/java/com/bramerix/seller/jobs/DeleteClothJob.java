/*
 * Deletes one cloth by id through Api and posts a DeleteClothEvent with the status, the server
 * message and the cloth id on the default EventBus. The event is created in onAdded, when the job
 * enters the queue, and is posted only from onRun. A cancel or a thrown error posts nothing.
 */
package com.bramerix.seller.jobs;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.DeleteClothEvent;
import com.bramerix.seller.pojo.wrapper.ResponseWrapper;

import de.greenrobot.event.EventBus;

public class DeleteClothJob extends Job {
    private DeleteClothEvent event;
    private String clothId;


    public DeleteClothJob(String clothId) {
        super(new Params(1000).requireNetwork());
        this.clothId=clothId;
    }

    @Override
    public void onAdded() {
        event = new DeleteClothEvent();
    }

    @Override
    public void onRun() {
        Api api = new Api();
        ResponseWrapper wrapper = api.deleteCloth(clothId);
            // A success value of 1 gives status 1; any other value gives 3.
            if(wrapper.success==1){
                event.status=1;
            }else{
                event.status=3;
            }
        event.message = wrapper.msg;
        event.clothId = clothId;
        EventBus.getDefault().post(event);

    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }
}
