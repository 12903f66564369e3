/*
 * Sends a bid for a buyer's request through Api.acceptNeeds and posts the result as an
 * AcceptNeedsEvent on the default EventBus. The bid is made of price, unit, text, image URL, state
 * and optional files. Callers fill these fields through the setters before the job runs. onAdded
 * only creates an empty event, and onRun, onCancel or shouldReRunOnThrowable each set status and
 * message before posting it. On success the event also carries the returned RequestCloth and
 * wrapper.remain as total.
 */
package com.bramerix.seller.jobs;

import android.content.Context;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.AcceptNeedsEvent;
import com.bramerix.seller.pojo.RequestCloth;
import com.bramerix.seller.pojo.wrapper.ObjectWrapper;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

/**
 * 应标的job
 *
 */
public class AcceptNeedsJob extends Job {
    private int state;
    private String buyerId;
    private String imageUrl;
    private int position;
    private int type;
    private String userId;
    private float price;
    private String priceUnit;
    private String content;
    private Context context;
    private AcceptNeedsEvent event;
    private List<File> uploadFiles;

    public AcceptNeedsJob(Context context) {
        super(new Params(1000).requireNetwork());
        this.context = context;
    }
    @Override
    protected void onCancel() {
        event.message = "请求取消";
        event.status = 5;
        EventBus.getDefault().post(event);
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable e) {
        event.message = "未知错误";
        event.status = 2;
        EventBus.getDefault().post(event);
        return false;
    }

    @Override
    public void onAdded() {
        event = new AcceptNeedsEvent();
    }

    @Override
    public void onRun() {
        Api api = new Api();
        ObjectWrapper wrapper = api.acceptNeeds(buyerId, userId, imageUrl, price, priceUnit, content, state, uploadFiles);
        if (wrapper != null) {
            if (wrapper.success == 1) {
                event.status = 1;
                // The cast expects wrapper.obj to hold a RequestCloth whenever success is 1; any
                // other type throws here, and the throw is handled by shouldReRunOnThrowable.
                event.requestCloth = (RequestCloth)wrapper.obj;
                event.total = wrapper.remain;
            } else if (wrapper.success == 20019){
                event.status = 20019;
            }else{
                event.status = 2;
            }
            // Set for every response, success or failure, so subscribers get buyerId back as
            // userId and the raw server code in extra. For example, code 20019 arrives both as
            // status and as extra.
            event.userId = buyerId;
            event.message = wrapper.msg;
            event.extra = wrapper.success;
            EventBus.getDefault().post(event);
        } else {
            // With no response at all, userId and extra stay unset on the posted event.
            event.message = "服务器错误";
            event.status = 2;
            EventBus.getDefault().post(event);
        }
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUploadFiles(List<File> uploadFiles) {
        this.uploadFiles = uploadFiles;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
