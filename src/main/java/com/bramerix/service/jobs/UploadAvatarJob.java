/*
 * Uploads a new avatar image for either the shop or the customer profile and reports the returned
 * User through an UploadAvatarEvent. Callers pass the file to the constructor and may call
 * setIsShopAvatar and setNickName before the job runs. onAdded prepares the event with the
 * session. onRun sends a multipart request with one JPEG part, choosing the route and field name
 * from the shop flag. A non-empty nickname travels in the same request as a form field.
 */
package com.bramerix.service.jobs;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.path.android.jobqueue.Params;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.http.entities.UploadFile;
import com.bramerix.service.api.http.exception.ServerException;
import com.bramerix.service.api.http.response.ObjectWrapper;
import com.bramerix.service.jobs.base.BaseJob;
import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.jobs.events.UploadAvatarEvent;
import com.bramerix.service.pojo.User;
import com.bramerix.service.utils.Preconditions;
import com.bramerix.service.utils.RestfulUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadAvatarJob extends BaseJob {

    private UploadAvatarEvent event;

    private File avatarFile;

    /**
     * Defaults to false, which targets the customer profile.
     */
    private boolean shopAvatar;

    private String nickName;

    private static Params createParams() {
        Params params = new Params(10);
        params.setRequiresNetwork(true);
        return params;
    }

    public UploadAvatarJob(File avatarFile) {
        super(createParams());
        this.avatarFile = avatarFile;
    }


    public void setIsShopAvatar(boolean shopAvatar) {
        this.shopAvatar = shopAvatar;
    }

    @Override
    protected final BaseEvent getEvent() {
        return event;
    }

    @Override
    public void onAdded() {
        event = new UploadAvatarEvent();
        event.info = session;
    }

    @Override
    public void onRun() throws ServerException, JSONException {
        Api api = Api.getInstance();
        File avatarFile = UploadAvatarJob.this.avatarFile;
        String nickName = UploadAvatarJob.this.nickName;
        boolean shopAvatar = UploadAvatarJob.this.shopAvatar;

        // The file is checked before any request is built.
        Preconditions.checkNotNull(avatarFile);

        ObjectWrapper<User> wrapper = null;
        JSONObject data = new JSONObject();
        // An empty or null nickname is omitted instead of being sent blank, so the data object may
        // have no fields.
        if (!TextUtils.isEmpty(nickName)) {
            data.put("nickName", nickName);
        }

        // Starts on the seller route; the else branch below replaces it with the customer route.
        String router = RestfulUtils.buildUrl("/seller/my");

        List<UploadFile> uploadFiles = new ArrayList<>();

        UploadFile uploadFile = new UploadFile();
        uploadFile.setMimeType("image/jpeg");
        uploadFile.setType(1);
        uploadFile.setFile(avatarFile);

        // With true the request goes to /seller/my with the field shopUrl. With false it goes to
        // /customer/my with the field account.headUrl.
        if (shopAvatar) {
            uploadFile.setField("shopUrl");
        } else {
            router = RestfulUtils.buildUrl("/customer/my");
            uploadFile.setField("account.headUrl");
        }
        uploadFiles.add(uploadFile);

        String json = api.client.postWithFiles(router, data, uploadFiles, null, -1);

        if (!TextUtils.isEmpty(json)) wrapper = api.gson.fromJson(json,
                new TypeToken<ObjectWrapper<User>>() {}.getType());

        // Status 1 carries the updated User. A server failure or an empty response gives status 2,
        // and the empty case uses the fixed fallback text.
        if (wrapper != null) {
            if (wrapper.success == 1) {
                event.status = 1;
                event.user = wrapper.obj;
            } else {
                event.status = 2;
            }
            event.message = wrapper.msg;
        } else {
            event.status = 2;
            event.message = "服务器错误";
        }

        EventBus.getDefault().post(event);
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
