/*
 * Keeps ResponseWrapper<Message> available to Gson at runtime through a TypeToken subclass; the
 * given Api is held in a final field.
 */
package com.bramerix.service.api;

import com.google.gson.reflect.TypeToken;
import com.bramerix.service.api.http.response.ResponseWrapper;
import com.bramerix.service.pojo.Message;

public class MessageResponseTypeToken extends TypeToken<ResponseWrapper<Message>> {
    final Api api;

    public MessageResponseTypeToken(Api api) {
        this.api = api;
    }
}
