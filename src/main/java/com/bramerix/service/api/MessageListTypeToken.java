/*
 * Captures ResponseWrapper<Message> so Gson builds the wrapper's items as Message objects; the
 * constructor only stores the Api.
 */
package com.bramerix.service.api;

import com.google.gson.reflect.TypeToken;
import com.bramerix.service.api.http.response.ResponseWrapper;
import com.bramerix.service.pojo.Message;

public class MessageListTypeToken extends TypeToken<ResponseWrapper<Message>> {
    final Api api;

    public MessageListTypeToken(Api api) {
        this.api = api;
    }
}
