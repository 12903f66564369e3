/*
 * Sends a user id and an AcceptDemandForm to Api.updateAcceptedClothDemand and posts an
 * UpdateAcceptNeedsEvent, the same event type UpdateAcceptNeedsJob uses. onAdded creates the event
 * and stamps it with the activity name and the form's demand id. onRun, onCancel and
 * shouldReRunOnThrowable each then post it.
 */
package com.bramerix.seller.jobs;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.UpdateAcceptNeedsEvent;
import com.bramerix.seller.pojo.RequestCloth;
import com.bramerix.seller.pojo.form.AcceptDemandForm;
import com.bramerix.seller.pojo.wrapper.ObjectWrapper;

import de.greenrobot.event.EventBus;

/**
 * <p>
 * 卖家更改衣单交易意图
 * </p>
 */
public class UpdateAcceptedClothDemandJob extends Job {

    private String activityName;
    private final String userId;
    /**
     * Fixed at construction; onAdded reads form.demandId, so the form must not be null when the
     * job is queued.
     */
    private final AcceptDemandForm form;
    private UpdateAcceptNeedsEvent event;

    /**
     * @param userId
     *            用户Id
     * @param form
     *            表单
     */
    public UpdateAcceptedClothDemandJob(String userId, AcceptDemandForm form) {
        super(new Params(1000).requireNetwork());
        this.userId = userId;
        this.form = form;
    }

    @Override
    protected void onCancel() {
        event.message = "\u8bf7\u6c42\u53d6\u6d88";
        // Cancellation posts status 5, while failures and exceptions post 2.
        event.status = 5;
        EventBus.getDefault().post(event);
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        event.message = "\u672a\u77e5\u9519\u8bef";
        event.status = 2;
        EventBus.getDefault().post(event);
        return false;
    }

    @Override
    public void onAdded() {
        event = new UpdateAcceptNeedsEvent();
        event.activityName = activityName;
        // Set once at add time, so every event this job posts carries the demand id.
        event.requirement = form.demandId;
    }

    @Override
    public void onRun() {
        Api api = new Api();
        ObjectWrapper result = api.updateAcceptedClothDemand(userId, form);
        if(result != null){
            if (result.success == 1) {
                event.status = 1;
                // The response object is cast to RequestCloth, so any other type throws
                // ClassCastException.
                event.requestCloth = (RequestCloth) result.obj;
            }else{
                event.status = 2;
            }
            event.message = result.msg;
            EventBus.getDefault().post(event);
        }else{
            // A null response posts a fixed message with status 2.
            event.message = "\u670d\u52a1\u5668\u9519\u8bef";
            event.status = 2;
            EventBus.getDefault().post(event);
        }
    }
    
    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }
}
