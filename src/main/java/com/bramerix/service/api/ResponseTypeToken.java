/*
 * Captures the plain raw ResponseWrapper type for Gson with no item class bound; the Api is
 * stored.
 */
package com.bramerix.service.api;

import com.google.gson.reflect.TypeToken;
import com.bramerix.service.api.http.response.ResponseWrapper;

public class ResponseTypeToken extends TypeToken<ResponseWrapper> {
    final Api api;

    public ResponseTypeToken(Api api) {
        this.api = api;
    }
}
