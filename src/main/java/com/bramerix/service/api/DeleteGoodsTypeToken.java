/*
 * Captures the raw ResponseWrapper type for Gson with no element class; the Api is stored and
 * nothing else.
 */
package com.bramerix.service.api;

import com.google.gson.reflect.TypeToken;
import com.bramerix.service.api.http.response.ResponseWrapper;

public class DeleteGoodsTypeToken extends TypeToken<ResponseWrapper> {
    final Api api;

    public DeleteGoodsTypeToken(Api api) {
        this.api = api;
    }
}
