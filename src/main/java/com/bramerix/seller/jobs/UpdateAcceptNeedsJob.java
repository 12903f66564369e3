/*
 * Sends a comment id, image URL, price, price unit, content, state and a list of upload files to
 * Api.updateAcceptNeeds, then posts an UpdateAcceptNeedsEvent with the result. onAdded creates the
 * event, and every field is read in onRun, so the setters may run any time before the job
 * executes. Cancellation and exceptions post no event.
 */
package com.bramerix.seller.jobs;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.UpdateAcceptNeedsEvent;
import com.bramerix.seller.pojo.RequestCloth;
import com.bramerix.seller.pojo.wrapper.ObjectWrapper;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

/**
 * 接单者更新接单信息的任务。
 * <p>
 * 调用前先通过setters方法为需要的field设置值。
 * </p>
 */
public class UpdateAcceptNeedsJob extends Job {

    private UpdateAcceptNeedsEvent event;
    /**
     * Not sent to the server; it is only placed in the event's requirement field so a listener can
     * match the result.
     */
    private String demandId;
    private String commentId;
    private String priceUnit;
    private String content;
    /**
     * Price and state default to 0 and are sent as 0 when their setters are not called.
     */
    private float price;
    private String imageUrl;
    private List<File> uploadFiles;
    private int state;

    public UpdateAcceptNeedsJob() {
        super(new Params(1000).requireNetwork());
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
        event = new UpdateAcceptNeedsEvent();
    }

    @Override
    public void onRun() {
        ObjectWrapper result = new Api().updateAcceptNeeds(commentId,imageUrl,
                price, priceUnit, content, state,uploadFiles);
        // A null response posts status 2 with only the requirement set, with no message or extra,
        // and returns early.
        if (result == null) {
            event.status = 2;
            event.requirement = demandId;
            EventBus.getDefault().post(event);
            return;
        }
        if (result.success == 1) {
            event.status = 1;
            // The response object is cast to RequestCloth, so any other type there throws
            // ClassCastException.
            event.requestCloth = (RequestCloth) result.obj;
        } else {
            event.status = 2;
        }
        event.requirement = demandId; 
        event.message = result.msg; 
        // Carries the raw success value, for example 1 on success or whatever other number the
        // server returned.
        event.extra = result.success;
        EventBus.getDefault().post(event);
    }

    public void setUploadFiles(List<File> uploadFiles) {
        this.uploadFiles = uploadFiles;
    }
    
    public void setDemandId(String demandId) {
        this.demandId = demandId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setState(int state) {
        this.state = state;
    }

}
