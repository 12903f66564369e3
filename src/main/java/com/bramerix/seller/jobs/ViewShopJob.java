/*
 * Sends a shop view for a user id and shop id, together with a logged-in flag, and posts a
 * ViewShopEvent with the status and the server message. onRun reads all three setters' values
 * directly, so they must be set before the job runs; isLogin defaults to false.
 */
package com.bramerix.seller.jobs;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.ViewShopEvent;
import com.bramerix.seller.pojo.wrapper.ResponseWrapper;

import de.greenrobot.event.EventBus;

public class ViewShopJob extends Job {
    private String userId, shopId;
    private boolean isLogin;
    private ViewShopEvent event;

    public ViewShopJob() {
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
        return false;
    }

    @Override
    public void onAdded() {
        event = new ViewShopEvent();
    }


    @Override
    public void onRun() {
        ResponseWrapper wrapper = new Api().viewShop(userId, shopId, isLogin);
        // Status 1 needs both a response and success equal to 1; anything else gives 2.
        if (wrapper != null && wrapper.success == 1) {
            event.status = 1;
        } else {
            event.status = 2;
        }
        // The server message is copied whenever a response exists, even on failure. It stays null
        // when there is no response, so listeners must accept a null message.
        event.message = wrapper != null ? wrapper.msg : null;
        EventBus.getDefault().post(event);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
