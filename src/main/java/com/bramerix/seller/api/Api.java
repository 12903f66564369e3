package com.bramerix.seller.api;

import android.text.TextUtils;

import com.bramerix.seller.api.http.SimpleClient;
import com.bramerix.seller.pojo.CallRecord;
import com.bramerix.seller.pojo.wrapper.ResponseWrapper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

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
}
