/*
 * Creates a cloth listing by sending a multipart POST to /cloth, then posts a SaveClothEvent. The
 * request carries the form's text fields plus every image and color file. The form comes from the
 * constructor, and onAdded creates the event. onRun builds the parameters, wraps each file as a
 * JPEG upload under the imgUrl or colorUrl field, and parses the reply into a Cloth wrapper.
 * Success gives status 1 with the saved cloth; any other outcome gives status 3, not the 2 used by
 * the other jobs.
 */
package com.bramerix.service.jobs;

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
import com.bramerix.service.jobs.events.SaveClothEvent;
import com.bramerix.service.pojo.Cloth;
import com.bramerix.service.pojo.form.ClothForm;
import com.bramerix.service.utils.RestfulUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveClothJob extends BaseJob {
    private ClothForm form;
    private SaveClothEvent event;

    public SaveClothJob(ClothForm form) {
        super(createParams());
        this.form = form;
    }

    @Override
    public void onAdded() {
        event = new SaveClothEvent();
    }

    @Override
    public void onRun() throws ServerException, JSONException {
        Api api = Api.getInstance();
        JSONObject param = new JSONObject();
        // Existing image URLs are sent only when non-empty; new image files are uploaded under the
        // same imgUrl field name further down.
        if (!TextUtils.isEmpty(form.getImageUrls())) {
            param.put("imgUrl", form.getImageUrls());
        }
        param.put("number", form.number);
        param.put("category", form.category);
        param.put("price", form.price);
        param.put("priceUnit", form.priceUnit);
        param.put("cutPrice", form.cutPrice);
        param.put("cutPriceUnit", form.cutPriceUnit);
        param.put("weight", form.weight);
        param.put("width", form.width);
        param.put("warpCount", form.warpCount);
        param.put("warpSz", form.warpSz);
        param.put("weftCount", form.weftCount);
        param.put("weftSz", form.weftSz);
        param.put("mark", form.mark);
        param.put("status", form.status);
        param.put("tags", form.tags);
        param.put("color", form.color);
        // Image files are added first and color files after them, so the upload list keeps that
        // order. A null list from the form adds nothing.
        List<UploadFile> uploadFiles = new ArrayList<>();
        List<File> imageFiles = form.getImageFiles();
        if (imageFiles != null) {
            for (File file : imageFiles) {
                UploadFile uploadFile = new UploadFile();
                uploadFile.setMimeType("image/jpeg");
                uploadFile.setType(1);
                uploadFile.setFile(file);
                uploadFile.setField("imgUrl");
                uploadFiles.add(uploadFile);
            }
        }
        List<File> colorFiles = form.getColorFiles();
        if (colorFiles != null) {
            for (File file : colorFiles) {
                UploadFile uploadFile = new UploadFile();
                uploadFile.setMimeType("image/jpeg");
                uploadFile.setType(1);
                uploadFile.setFile(file);
                uploadFile.setField("colorUrl");
                uploadFiles.add(uploadFile);
            }
        }
        // images are scaled to at most 1280x1280 before upload
        String jsonResult = api.client.postWithFiles(RestfulUtils.buildUrl("/cloth"), param, uploadFiles,
            new Size(1280, 1280), 60);
        ObjectWrapper<Cloth> resultWrapper = api.gson.fromJson(jsonResult,
            new TypeToken<ObjectWrapper<Cloth>>() {}.getType());
        // Status is 1 only when a wrapper was parsed and success is 1; a null wrapper or any other
        // success value gives 3.
        if (resultWrapper != null && resultWrapper.success == 1) {
            event.status = 1;
            event.cloth = resultWrapper.obj;
        } else {
            event.status = 3;
        }
        // When nothing was parsed, the message falls back to a fixed literal.
        event.message = resultWrapper != null ? resultWrapper.msg : "服务器错误";
        EventBus.getDefault().post(event);
    }


    @Override
    protected final BaseEvent getEvent() {
        return this.event;
    }

    private static Params createParams() {
        Params params = new Params(10);
        params.setRequiresNetwork(true);
        return params;
    }
}
