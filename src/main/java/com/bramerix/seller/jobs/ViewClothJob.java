/*
 * Reports a view of one cloth item to the server and posts a ViewClothEvent that carries only a
 * status. onRun reads userId, clothId and login directly, so the setters must be called before the
 * job runs; login defaults to true.
 */
package com.bramerix.seller.jobs;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.ViewClothEvent;
import com.bramerix.seller.pojo.wrapper.ResponseWrapper;

import de.greenrobot.event.EventBus;

/**
 * 查看商品
 */
public class ViewClothJob extends Job {
    private String userId;
    private String clothId;
    private boolean login = true;
    private ViewClothEvent event;

    public ViewClothJob() {
        super(new Params(1000).requireNetwork());
    }

    @Override
    /**
     * 请求被取消
     */
    protected void onCancel() {

    }

    @Override
    /**
     * 异常处理
     */
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Exceptions are never retried, and neither this path nor onCancel posts an event, so
        // listeners hear nothing in those cases.
        return false;
    }

    @Override
    public void onAdded() {
        event = new ViewClothEvent();
    }


    @Override
    public void onRun() {
        ResponseWrapper wrapper = new Api().viewCloth(userId, clothId, login);
        // Status 1 only when a response exists and success equals 1; a null response and any other
        // value give 2.
        if (wrapper != null && wrapper.success == 1) {
            event.status = 1;
        } else {
            event.status = 2;
        }

        EventBus.getDefault().post(event);
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public void setClothId(String clothId) {

        this.clothId = clothId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
