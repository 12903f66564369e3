package com.bramerix.service.api;

import com.google.gson.reflect.TypeToken;
import com.bramerix.service.api.http.response.ResponseWrapper;
import com.bramerix.service.pojo.Message;

/**
 * The subclass keeps ResponseWrapper<Message> visible to Gson at runtime.
 */
public class MessageInfoTypeToken extends TypeToken<ResponseWrapper<Message>> {
    final Api api;

    public MessageInfoTypeToken(Api api) {
        this.api = api;
    }
}
