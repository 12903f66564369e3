/*
 * Background job that binds a WeChat identity to the current account by sending a PUT to
 * /account/my with _function "bind", the union id and the nickname. On success it attaches the
 * returned Account to the user held in Preferences and puts that user in the event. The union id
 * and nickname are read only in onRun, so the setters only need to be called before the job runs.
 * The event itself is created in onAdded.
 */
package com.bramerix.service.jobs;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.path.android.jobqueue.Params;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.http.exception.ServerException;
import com.bramerix.service.api.http.response.ObjectWrapper;
import com.bramerix.service.jobs.base.BaseJob;
import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.jobs.events.BindOrUnbindWechatEvent;
import com.bramerix.service.pojo.Account;
import com.bramerix.service.pojo.User;
import com.bramerix.service.preferences.Preferences;
import com.bramerix.service.utils.RestfulUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class BindWechatJob extends BaseJob {

    private BindOrUnbindWechatEvent event;

    private String unionId;

    private String nickName;

    public BindWechatJob() {
        super(createParams());
    }

    private static Params createParams () {
        return new Params(10).setRequiresNetwork(true);
    }

    @Override
    public void onAdded() {
        event = new BindOrUnbindWechatEvent();
    }

    @Override
    public void onRun() throws ServerException, JSONException {
        Api api = Api.getInstance();
        JSONObject body = new JSONObject();
        body.put("_function", "bind");
        body.put("unionid", unionId);
        body.put("wechat", nickName);
        String response = api.client.put(RestfulUtils.buildUrl("/account/my"), body);
        ObjectWrapper<Account> accountWrapper = null;
        if (!TextUtils.isEmpty(response)) {
            accountWrapper = api.gson.fromJson(response, new TypeToken<ObjectWrapper<Account>>() {}.getType());
        }
        if (accountWrapper != null) {
            if (accountWrapper.success == 1) {
                event.status = 1;
                // The updated account is set on the stored user object. If no user is stored, the
                // status is still 1 but event.user is not set here.
                User user = Preferences.getInstance().getUser();
                if (user != null) {
                    user.setAccount(accountWrapper.obj);
                    event.user = user;
                }
            }
            else{
                event.status = 2;
            }
            event.message = accountWrapper.msg;
        }
        else {
            event.status = 2;
            event.message = "服务器错误";
        }
        // This post is shared by both branches, so one call covers success, failure codes and
        // empty replies.
        EventBus.getDefault().post(event);
    }

    @Override
    protected final BaseEvent getEvent() {
        return event;
    }

    public void setUnionID(String unionID){
        this.unionId = unionID;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
