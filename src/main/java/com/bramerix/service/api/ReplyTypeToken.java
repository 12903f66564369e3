/*
 * Captures ObjectWrapper<Reply> so the wrapper's content is parsed as a Reply; the given Api is
 * kept.
 */
package com.bramerix.service.api;

import com.google.gson.reflect.TypeToken;
import com.bramerix.service.api.http.response.ObjectWrapper;
import com.bramerix.service.pojo.Reply;

public class ReplyTypeToken extends TypeToken<ObjectWrapper<Reply>> {
    final Api api;

    public ReplyTypeToken(Api api) {
        this.api = api;
    }
}
