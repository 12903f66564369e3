/*
 * Submits shop certification data through Api.certify and posts a CertifyResultEvent on the
 * default EventBus. The data is an image, a shop name, a phone number and an address split into
 * province, city, area and street. onAdded creates the event and copies activityName, so
 * setActivityName must be called before the job is added; the other setters only need to precede
 * onRun. A success code of 1 posts status 1 with the returned user. Other responses, no response
 * and exceptions post status 2, and a cancel posts 5.
 */
package com.bramerix.seller.jobs;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.CertifyResultEvent;
import com.bramerix.seller.pojo.wrapper.UpdateUser;

import de.greenrobot.event.EventBus;

/**
 * 提交认证信息
 *
 */
public class CertifyJob extends Job {
    private CertifyResultEvent event;
    private String certifyImage;
    private String shopName;
    private String tel;
    private String province;
    private String city;
    private String area;
    private String addr;
    private String activityName;

    public CertifyJob() {
        super(new Params(1000).requireNetwork());
    }

    @Override
    protected void onCancel() {
        event.status = 5;
        event.message = "请求取消";
        EventBus.getDefault().post(event);
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable e) {
        event.status = 2;
        event.message = "未知错误";
        EventBus.getDefault().post(event);
        // The stack trace is printed after the error event has already been posted.
        e.printStackTrace();
        return false;
    }

    @Override
    public void onAdded() {
        event = new CertifyResultEvent();
        event.activityName = activityName;
    }

    @Override
    public void onRun() {
        Api api = new Api();
        UpdateUser wrapper = api.certify(certifyImage, shopName, tel, province, city, area, addr);
        if (wrapper != null) {
            event.message = wrapper.msg;
            if (wrapper.success == 1) {
                event.status = 1;
                event.user = wrapper.user;
                EventBus.getDefault().post(event);
            } else {
                event.status = 2;
                // This replaces the server message set above, so a rejected submission reaches
                // subscribers with the same fixed server-error text as a missing response.
                event.message = "服务器错误";
                EventBus.getDefault().post(event);
            }
        } else {
            event.status = 2;
            event.message = "服务器错误";
            EventBus.getDefault().post(event);
        }
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCertifyImage(String certifyImage) {
        this.certifyImage = certifyImage;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
