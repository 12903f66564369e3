/*
 * Registers an account linked to a WeChat identity and reports the outcome as a RegisterEvent. The
 * request depends on formEntity. Without a form, a customer is created at /customer from the
 * phone, code, union id, nickname and image set one by one. With a form, a seller is created at
 * /seller from the form plus the WeChatUser object. onAdded creates the event and tags it with the
 * activity name. onRun parses the reply into a User wrapper and sets status 1 on success or 2
 * otherwise; unlike RegisterJob, nothing is saved to Preferences.
 */
package com.bramerix.service.jobs;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.path.android.jobqueue.Params;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.http.entities.UserForm;
import com.bramerix.service.api.http.exception.ServerException;
import com.bramerix.service.api.http.response.ObjectWrapper;
import com.bramerix.service.jobs.base.BaseJob;
import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.jobs.events.RegisterEvent;
import com.bramerix.service.pojo.User;
import com.bramerix.service.pojo.WeChatUser;
import com.bramerix.service.utils.RestfulUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterWithWechatJob extends BaseJob {
    private String phoneNumber;
    private String code;
    private String activityName;
    private UserForm formEntity;
    private WeChatUser weChatUser;
    private RegisterEvent event;
    private String province;
    private String city;
    private String area;
    private String image;
    private String nickName;
    private String unionId;

    public RegisterWithWechatJob() {
        super(createParams());
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public void onAdded() {
        event = new RegisterEvent();
        // The event's info is the caller-supplied activity name, not the session value the other
        // jobs use. setActivityName therefore has to come before the job is added.
        event.info = activityName;
    }

    @Override
    public void onRun() throws ServerException, JSONException {
        ObjectWrapper<User> userWrapper = null;
        // The branch depends only on whether setFormEntity was called: null sends the customer
        // request, and any form sends the seller request.
        if (formEntity == null) {
            // plain customer bound to the WeChat account
            Api api = Api.getInstance();
            JSONObject param = new JSONObject();
            param.put("_function", "wechat");
            param.put("account.mobilePhone", phoneNumber);
            param.put("code", code);
            param.put("account.unionid", unionId);
            param.put("account.wechat", nickName);
            param.put("account.headUrl", image);
            String jsonResult = api.client.post(RestfulUtils.buildUrl("/customer"), param);
            if (!TextUtils.isEmpty(jsonResult)) {
                userWrapper = api.gson.fromJson(jsonResult,
                    new TypeToken<ObjectWrapper<User>>() {}.getType());
            }
        } else {
            // seller with company details bound to the WeChat account
            Api api = Api.getInstance();
            JSONObject param = new JSONObject();
            param.put("_function", "wechat");
            param.put("account.mobilePhone", formEntity.name);
            // In this branch the WeChat fields come from weChatUser, not from setUnionID,
            // setNickName or setImage. Setting a form therefore also requires calling
            // setWeChatUser.
            param.put("account.unionid", weChatUser.unionid);
            param.put("account.wechat", weChatUser.nickname);
            param.put("account.headUrl", weChatUser.headimgurl);
            param.put("code", formEntity.code);
            param.put("company", formEntity.company);
            param.put("tel", formEntity.tel);
            param.put("province", formEntity.province);
            param.put("city", formEntity.city);
            // Same area handling as RegisterJob: a null or empty area becomes an empty string.
            param.put("area", TextUtils.isEmpty(formEntity.area) ? "" : formEntity.area);
            param.put("addr", formEntity.addr);
            param.put("tags", formEntity.tags);
            String jsonResult = api.client.post(RestfulUtils.buildUrl("/seller"), param);
            if (!TextUtils.isEmpty(jsonResult)) {
                userWrapper = api.gson.fromJson(jsonResult,
                    new TypeToken<ObjectWrapper<User>>() {}.getType());
            }
        }

        // Both branches meet here; an empty reply leaves userWrapper null, which gives status 2
        // with the fixed fallback message.
        if (userWrapper != null) {
            if (userWrapper.success == 1) {
                event.status = 1;
                event.user = userWrapper.obj;
            } else {
                event.status = 2;
            }
            event.message = userWrapper.msg;
        } else {
            event.status = 2;
            event.message = "\u670d\u52a1\u5668\u9519\u8bef";
        }
        EventBus.getDefault().post(event);
    }

    @Override
    protected final BaseEvent getEvent() {
        return this.event;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    /**
     * Supplies account.unionid only for the customer branch taken when no form is set.
     */
    public void setUnionID(String unionId) {
        this.unionId = unionId;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setFormEntity(UserForm formEntity) {
        this.formEntity = formEntity;
    }

    public void setWeChatUser(WeChatUser weChatUser) {
        this.weChatUser = weChatUser;
    }

    private static Params createParams() {
        Params params = new Params(10);
        params.setRequiresNetwork(true);
        return params;
    }
}
