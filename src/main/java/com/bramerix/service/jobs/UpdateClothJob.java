/*
 * Saves an edited cloth listing and publishes an UpdateClothEvent with the result. onRun turns a
 * ClothForm into JSON fields plus image and color files, then posts them to the cloth's URL. The
 * event is created in onAdded, so the job must be queued before it runs. Subscribers get status 1
 * with the saved Cloth on success or status 3 otherwise, along with the server message or a fixed
 * fallback text and the original form.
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
import com.bramerix.service.jobs.events.UpdateClothEvent;
import com.bramerix.service.pojo.Cloth;
import com.bramerix.service.pojo.form.ClothForm;
import com.bramerix.service.utils.RestfulUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateClothJob extends BaseJob {

    private UpdateClothEvent event;

    /**
     * The form is kept by reference and read in onRun, so the values it holds at run time are what
     * get sent.
     */
    private ClothForm form;

    private static Params createParams() {
        Params params = new Params(10);
        params.setRequiresNetwork(true);
        return params;
    }

    public UpdateClothJob(ClothForm form) {
        super(createParams());
        this.form = form;
    }

    @Override
    protected final BaseEvent getEvent() {
        return event;
    }

    @Override
    public void onAdded() {
        event = new UpdateClothEvent();
    }

    @Override
    public void onRun() throws ServerException, JSONException {
        Api api = Api.getInstance();
        ClothForm form = UpdateClothJob.this.form;

        JSONObject data = new JSONObject();

        ObjectWrapper<Cloth> wrapper = null;

        // imgUrl is left out entirely when the form has no image URLs. colorUrl below is handled
        // differently: it is sent as an empty string.
        if (!TextUtils.isEmpty(form.getImageUrls())) {
            data.put("imgUrl", form.getImageUrls());
        }
        // These fields are copied as they are, with no empty checks or defaults.
        data.put("number", form.number);
        data.put("category", form.category);
        data.put("price", form.price);
        data.put("priceUnit", form.priceUnit);
        data.put("cutPrice", form.cutPrice);
        data.put("cutPriceUnit", form.cutPriceUnit);
        data.put("weight", form.weight);
        data.put("width", form.width);
        data.put("warpCount", form.warpCount);
        data.put("warpSz", form.warpSz);
        data.put("weftCount", form.weftCount);
        data.put("weftSz", form.weftSz);
        data.put("mark", form.mark);
        data.put("status", form.status);
        data.put("tags", form.tags);
        if (!TextUtils.isEmpty(form.getColorImageUrls())) {
            data.put("colorUrl", form.getColorImageUrls());
        } else {
            data.put("colorUrl", "");
        }
        data.put("color", form.color);

        List<UploadFile> uploadFiles = new ArrayList<>();
        List<File> imgUrls = form.getImageFiles();

        if (imgUrls != null) {
            for (File imgUrl : imgUrls) {
                UploadFile uploadFile = new UploadFile();
                uploadFile.setMimeType("image/jpeg");
                uploadFile.setType(1);
                uploadFile.setFile(imgUrl);
                uploadFile.setField("imgUrl");
                uploadFiles.add(uploadFile);
            }
        }

        List<File> colorUrls = form.getColorFiles();

        // Color files are attached whenever the list is non-null, whether or not color is set.
        if (colorUrls != null) {
            for (File colorUrl : colorUrls) {
                UploadFile uploadFile = new UploadFile();
                uploadFile.setMimeType("image/jpeg");
                uploadFile.setType(1);
                uploadFile.setFile(colorUrl);
                uploadFile.setField("colorUrl");
                uploadFiles.add(uploadFile);
            }
        }

        // The form's own id selects which cloth is updated.
        String router = RestfulUtils.buildUrl("/cloth/{id}", form.id);
        String json = api.client.postWithFiles(router, data, uploadFiles, new Size(1280, 1280), 60);

        // The response is parsed without an empty check. Gson returns null for null or empty
        // input, and that null falls into the failure branch below.
        wrapper = api.gson.fromJson(json,
                new TypeToken<ObjectWrapper<Cloth>>() {}.getType());

        if (wrapper != null && wrapper.success == 1) {
            event.status = 1;
            event.cloth = wrapper.obj;
        } else {
            // Failure uses status 3 in this job.
            event.status = 3;
        }
        event.message = wrapper != null ? wrapper.msg : "服务器错误";
        // The submitted form goes back with the event whether or not the update succeeded.
        event.clothForm = UpdateClothJob.this.form;
        EventBus.getDefault().post(event);
    }

}
