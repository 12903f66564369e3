/*
 * Registers an account by POSTing a form either to /customer or, with company fields added, to
 * /seller. It then posts a RegisterEvent and, on success, stores the returned user in Preferences.
 * setFormEntity must be called before the job is added, since onAdded copies the form's code and
 * phone into the event along with the session value. onRun hashes the password with MD5 before
 * sending and parses the reply into a User wrapper. It sets status 1 on success, or 2 on a failed
 * or empty reply.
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
import com.bramerix.service.preferences.Preferences;
import com.bramerix.service.utils.EncryptUtil;
import com.bramerix.service.utils.Preconditions;
import com.bramerix.service.utils.RestfulUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册或完善商家信息
 */
public class RegisterJob extends BaseJob {

    private UserForm formEntity;
    /**
     * Preferences singleton captured when the job is constructed; it is used only to save the user
     * after a successful registration.
     */
    private Preferences preferences = Preferences.getInstance();
    private RegisterEvent event;

    public RegisterJob() {
        super(createParams());
    }

    @Override
    public void onAdded() {
        event = new RegisterEvent();
        event.info = session;
        // formEntity must already be set when the job is added, because it is read here before the
        // null check in onRun.
        event.code = formEntity.code;
        event.phone = formEntity.phone;
    }

    @Override
    public void onRun() throws ServerException, JSONException {
        Api api = Api.getInstance();
        Preconditions.checkNotNullWithMessage(formEntity, "register form can't be null");
        // type 0 registers a customer, type 1 a seller with company details
        String path = "/customer";
        JSONObject param = new JSONObject();
        param.put("_function", "normal");
        param.put("account.mobilePhone", formEntity.name);
        // The password is sent as its MD5 digest, not in plain form.
        param.put("account.pwd", EncryptUtil.md5(formEntity.pwd));
        param.put("code", formEntity.code);
        // Any type other than 0 or 1 keeps the default /customer path and sends only the account
        // fields, exactly as type 0 does.
        if (formEntity.type == 0) {
            path = "/customer";
        } else if (formEntity.type == 1) {
            param.put("company", formEntity.company);
            param.put("tel", formEntity.tel);
            param.put("province", formEntity.province);
            param.put("city", formEntity.city);
            // A null or empty area is sent as an empty string; the other seller fields are put
            // exactly as the form holds them.
            param.put("area", TextUtils.isEmpty(formEntity.area) ? "" : formEntity.area);
            param.put("addr", formEntity.addr);
            param.put("tags", formEntity.tags);
            path = "/seller";
        }
        String jsonResult = api.client.post(RestfulUtils.buildUrl(path), param);
        ObjectWrapper<User> userWrapper = null;
        if (!TextUtils.isEmpty(jsonResult)) {
            userWrapper = api.gson.fromJson(jsonResult,
                new TypeToken<ObjectWrapper<User>>() {}.getType());
        }
        if (userWrapper != null) {
            if (userWrapper.success == 1) {
                event.status = 1;
                event.user = userWrapper.obj;
                // The user is persisted only on success, so a failed reply leaves saved
                // preferences untouched.
                preferences.saveUser(userWrapper.obj);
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

    public void setFormEntity(UserForm formEntity) {
        this.formEntity = formEntity;
    }

    private static Params createParams() {
        Params params = new Params(10);
        params.setRequiresNetwork(true);
        return params;
    }
}
