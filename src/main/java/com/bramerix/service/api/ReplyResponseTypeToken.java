/*
 * Captures ResponseWrapper<Reply> so Gson builds the wrapper's items as Reply objects; the Api is
 * stored.
 */
package com.bramerix.service.api;

import com.google.gson.reflect.TypeToken;
import com.bramerix.service.api.http.response.ResponseWrapper;
import com.bramerix.service.pojo.Reply;

public class ReplyResponseTypeToken extends TypeToken<ResponseWrapper<Reply>> {
    final Api api;

    public ReplyResponseTypeToken(Api api) {
        this.api = api;
    }
}
