/*
 * Raw ResponseWrapper type token, so no item class is bound; it keeps only the given Api.
 */
package com.bramerix.service.api;

import com.google.gson.reflect.TypeToken;
import com.bramerix.service.api.http.response.ResponseWrapper;

public class NoticeResponseTypeToken extends TypeToken<ResponseWrapper> {
    final Api api;

    public NoticeResponseTypeToken(Api api) {
        this.api = api;
    }
}
