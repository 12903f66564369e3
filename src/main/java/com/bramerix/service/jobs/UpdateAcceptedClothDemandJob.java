/*
 * Sends an edit to an existing reply on a cloth demand, then reports the outcome on the EventBus.
 * The constructor keeps the reply id and the AcceptDemandForm. onAdded builds the
 * UpdateAcceptNeedsEvent from the session and the form's demand id. onRun fills a JSON body from
 * the form, attaches the form's image and color files, and posts everything in one multipart
 * request to the reply's URL; it then sets status, message and reply on that same event and posts
 * it. onRun depends on onAdded having run first, because the event is only created there.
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
import com.bramerix.service.jobs.events.UpdateAcceptNeedsEvent;
import com.bramerix.service.pojo.Reply;
import com.bramerix.service.pojo.form.AcceptDemandForm;
import com.bramerix.service.utils.RestfulUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateAcceptedClothDemandJob extends BaseJob {

    /**
     * Created in onAdded and filled in by onRun, so subscribers receive this one object; it is
     * null until the job has been queued.
     */
    private UpdateAcceptNeedsEvent event;

    private final String replyId;

    private final AcceptDemandForm form;

    /**
     * Priority 10, and the job queue only runs the job while a network connection is available.
     */
    private static Params createParams() {
        Params params = new Params(10);
        params.setRequiresNetwork(true);
        return params;
    }

    public UpdateAcceptedClothDemandJob(String replyId, AcceptDemandForm form) {
        super(createParams());
        this.replyId = replyId;
        this.form = form;
    }

    @Override
    protected final BaseEvent getEvent() {
        return event;
    }

    @Override
    public void onAdded() {
        // The demand id is copied from the form when the job is queued, not when it runs.
        event = new UpdateAcceptNeedsEvent();
        event.info = session;
        event.acceptId = form.demandId;
    }

    @Override
    public void onRun() throws ServerException, JSONException {
        Api api = Api.getInstance();
        String replyId = UpdateAcceptedClothDemandJob.this.replyId;
        AcceptDemandForm form = UpdateAcceptedClothDemandJob.this.form;

        ObjectWrapper<Reply> wrapper = null;
        JSONObject data = new JSONObject();

        data.put("ownStatus", form.state);
        data.put("number", form.commodityNum);

        // An empty or null cutPrice is sent as -1 with an empty unit instead of being left out, so
        // the cutPrice key is present in every request. The price pair below follows the same
        // rule.
        if (!TextUtils.isEmpty(form.cutPrice)) {
            data.put("cutPrice", form.cutPrice);
            data.put("cutPriceUnit", form.cutPriceUnit);
        } else {
            data.put("cutPrice", -1);
            data.put("cutPriceUnit", "");
        }

        if (!TextUtils.isEmpty(form.price)) {
            data.put("price", form.price);
            data.put("priceUnit", form.priceUnit);
        } else {
            data.put("price", -1);
            data.put("priceUnit", "");
        }

        // Content, image URLs, colors and color URLs each fall back to an empty string, so all
        // these keys appear in the body even when the form leaves them blank.
        if (!TextUtils.isEmpty(form.content)) {
            data.put("content", form.content);
        } else {
            data.put("content", "");
        }

        if (!TextUtils.isEmpty(form.getImageUrls())) {
            data.put("imgUrl", form.getImageUrls());
        } else {
            data.put("imgUrl", "");
        }

        if (!TextUtils.isEmpty(form.colors)) {
            data.put("color", form.colors);
        } else {
            data.put("color", "");
        }

        if (!TextUtils.isEmpty(form.getColorImageUrls())) {
            data.put("colorUrl", form.getColorImageUrls());
        } else {
            data.put("colorUrl", "");
        }

        // Each local image becomes a JPEG part under the imgUrl field. A null list adds no parts.
        List<UploadFile> uploadFiles = new ArrayList<>();
        List<File> imgUrls = form.getImageFiles();

        if (imgUrls != null) {
            for (File imgUrl : imgUrls) {
                UploadFile uploadFile = new UploadFile();
                uploadFile.setType(1);
                uploadFile.setField("imgUrl");
                uploadFile.setFile(imgUrl);
                uploadFile.setMimeType("image/jpeg");
                uploadFiles.add(uploadFile);
            }
        }

        List<File> colorUrls = form.getColorFiles();

        // Color swatch files are attached only when the form also names colors. With an empty
        // colors string they are dropped, even if files exist.
        if (!TextUtils.isEmpty(form.colors) && colorUrls != null) {
            for (File imgUrl : colorUrls) {
                UploadFile uploadFile = new UploadFile();
                uploadFile.setType(1);
                uploadFile.setField("colorUrl");
                uploadFile.setFile(imgUrl);
                uploadFile.setMimeType("image/jpeg");
                uploadFiles.add(uploadFile);
            }
        }

        // The reply id fills the {id} placeholder of the route.
        String router = RestfulUtils.buildUrl("/reply/{id}", replyId);

        // The JSON fields and the file parts go out in a single request, with Size(1280, 1280) and
        // 60 handed to postWithFiles as given.
        String json = api.client.postWithFiles(router, data, uploadFiles, new Size(1280, 1280), 60);

        // An empty or null response leaves wrapper null, which leads to the fallback branch below.
        if (!TextUtils.isEmpty(json)) wrapper = api.gson.fromJson(json,
                new TypeToken<ObjectWrapper<Reply>>() {}.getType());

        // Status 1 means the server reported success, and the returned Reply is attached. Status 2
        // covers both a server-side failure and an empty response; in the empty case the message
        // is the fixed fallback text.
        if (wrapper != null) {
            if (wrapper.success == 1) {
                event.status = 1;
                event.reply = wrapper.obj;
            } else {
                event.status = 2;
            }
            event.message = wrapper.msg;
        } else {
            event.message = "服务器错误";
            event.status = 2;
        }

        // Posted on every path that returns normally. An exception thrown by the request or the
        // JSON handling skips this post.
        EventBus.getDefault().post(event);
    }

}
