/*
 * Network-bound background job that changes the seller's shop images with a PUT to "/seller/my"
 * and reports the result by posting an UpdateUserInfoEvent on the default EventBus. Callers set
 * the image files, the kept image URLs and a tag before queuing. onAdded creates the event, then
 * onRun fills and posts it, so onAdded must run first. When both lists are null the job sends an
 * empty "imgUrl" to clear the images; otherwise it sends the kept URLs as one form value and
 * uploads each file under the same "imgUrl" field.
 */
package com.bramerix.seller.jobs;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.path.android.jobqueue.Params;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.http.entities.Size;
import com.bramerix.service.api.http.entities.UploadFile;
import com.bramerix.service.api.http.exception.ServerException;
import com.bramerix.service.api.http.response.ObjectWrapper;
import com.bramerix.service.jobs.base.BaseJob;
import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.jobs.events.UpdateUserInfoEvent;
import com.bramerix.service.pojo.User;
import com.bramerix.service.utils.ListUtils;
import com.bramerix.service.utils.RestfulUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateShopImageJob extends BaseJob {

    private UpdateUserInfoEvent userInfoEvent;
    private List<File> imageFiles;
    private List<String> imageUrls;
    private String tag;

    public UpdateShopImageJob() {
        super(createParams());
    }

    private static Params createParams() {
        // Priority 10, and the job waits for a network connection before it runs.
        Params params = new Params(10);
        params.setRequiresNetwork(true);
        return params;
    }

    public void setImageFiles(List<File> imageFiles) {
        this.imageFiles = imageFiles;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public void onAdded() {
        // Created when the job is queued; onRun and getEvent both use this instance, so a job that
        // never went through onAdded would hit a null event.
        userInfoEvent = new UpdateUserInfoEvent();
    }

    @Override
    public void onRun() throws ServerException, JSONException {
        ObjectWrapper<User> obj = null;
        Api api = Api.getInstance();
        // Clearing happens only when both lists are null; two empty lists take the else branch and
        // send a PUT with no fields and no files.
        if (imageFiles == null && imageUrls == null) {
            // No images given: clear the shop images
            JSONObject params = new JSONObject();
            params.put("imgUrl", "");

            String response = api.client.put(RestfulUtils.buildUrl("/seller/my"), params);
            if (!TextUtils.isEmpty(response)) {
                Type type = new TypeToken<ObjectWrapper<User>>() {
                }.getType();
                obj = api.gson.fromJson(response, type);
            }

        } else {
            JSONObject params = new JSONObject();

            // Kept URLs go out as one comma-separated "imgUrl" value. Two URLs become "a,b" after
            // removeBaseUrl.
            if (imageUrls != null && imageUrls.size() > 0) {
                params.put("imgUrl", ListUtils.join(api.removeBaseUrl(imageUrls), ","));
            }

            List<UploadFile> uploadFiles = new ArrayList<>();
            if (imageFiles != null && imageFiles.size() > 0) {
                for (File file : imageFiles) {
                    UploadFile uploadFile = new UploadFile();
                    uploadFile.setMimeType("image/jpeg");
                    uploadFile.setType(1);
                    uploadFile.setFile(file);
                    uploadFile.setField("imgUrl");

                    uploadFiles.add(uploadFile);
                }
            }

            String response = api.client.putWithFiles(RestfulUtils.buildUrl("/seller/my"), params, uploadFiles,
                    new Size(1280, 1280), 60);
            if (!TextUtils.isEmpty(response)) {
                Type type = new TypeToken<ObjectWrapper<User>>() {
                }.getType();
                obj = api.gson.fromJson(response, type);
            }

        }
        // Status 1 and the returned user are set only when a response was parsed and its success
        // flag is 1. An empty response leaves obj null, which gives status 2 and a null message.
        if (obj != null && obj.success == 1) {
            userInfoEvent.status = 1;
            userInfoEvent.user = obj.obj;
        } else {
            userInfoEvent.status = 2;
        }
        // The caller's tag is passed back on the event unchanged.
        userInfoEvent.info = tag;
        userInfoEvent.message = obj != null ? obj.msg : null;
        EventBus.getDefault().post(userInfoEvent);
    }

    @Override
    protected final BaseEvent getEvent() {
        return userInfoEvent;
    }
}
