package com.bramerix.seller.api;

import android.text.TextUtils;

import com.bramerix.seller.api.http.ProgressEntityWrapper;
import com.bramerix.seller.api.http.SimpleClient;
import com.bramerix.seller.pojo.CallRecord;
import com.bramerix.seller.pojo.RequestCloth;
import com.bramerix.seller.pojo.User;
import com.bramerix.seller.pojo.wrapper.ObjectWrapper;
import com.bramerix.seller.pojo.wrapper.ResponseWrapper;
import com.bramerix.service.api.http.entities.UploadFile;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * API of the older seller stack, over SimpleClient. A call returns null when the reply can't be
 * read; SimpleClient has then already posted a ServerEvent.
 */
public class Api {

    private final SimpleClient client;
    private final Gson gson;

    public Api() {
        client = new SimpleClient();
        gson = new Gson();
    }

    /**
     * 通话记录, newest first
     *
     * @param page     page number, from 1
     * @param pageSize page size
     */
    public ResponseWrapper<CallRecord> getCallRecords(int page, int pageSize) {
        JSONObject params = new JSONObject();
        try {
            params.put("pageNumber", page);
            params.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = client.get("/v1/call", params);
        ResponseWrapper<CallRecord> wrapper = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                wrapper = gson.fromJson(json, new TypeToken<ResponseWrapper<CallRecord>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return wrapper;
    }

    // services and tasks (UploadService, BatchUploadService, GetConversationUserInfoTask, GetMyAcceptedDemandListTask)
    /**
     * Uploads one image file as it is (POST /v1/uploadFile, _model Cloth) and returns the raw reply,
     * {success, msg, obj: the file's URL}. The listener, when given, hears the percentage sent.
     */
    public String upload(String path, ProgressEntityWrapper.OnProgressChangeListener listener) {
        UploadFile file = new UploadFile();
        file.setFile(new File(path));
        file.setType(UploadFile.IMAGE);
        file.setMimeType(UploadFile.MIME_JPEG);
        file.setField("file");
        List<UploadFile> files = new ArrayList<UploadFile>();
        files.add(file);
        JSONObject params = new JSONObject();
        try {
            params.put("_model", "Cloth");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return client.uploadFiles("/v1/uploadFile", params, files, null, 40, listener);
    }

    /**
     * A user's public profile (GET /v1/customer/{id}, which answers for any account). Its callers'
     * flag is not sent.
     */
    public ObjectWrapper<User> getUser(String userId, boolean flag) {
        String json = client.get("/v1/customer/" + userId, new JSONObject());
        ObjectWrapper<User> wrapper = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                wrapper = gson.fromJson(json, new TypeToken<ObjectWrapper<User>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return wrapper;
    }

    /**
     * 我承接的需求: the demands the seller has quoted on, newest quote first (GET /redwood/v1/buy,
     * _function reply).
     */
    public ResponseWrapper<RequestCloth> getAcceptedDemandList(int page, int pageSize) {
        JSONObject params = new JSONObject();
        try {
            params.put("_function", "reply");
            params.put("pageNumber", page);
            params.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = client.get("/redwood/v1/buy", params);
        ResponseWrapper<RequestCloth> wrapper = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                wrapper = gson.fromJson(json, new TypeToken<ResponseWrapper<RequestCloth>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return wrapper;
    }
}
