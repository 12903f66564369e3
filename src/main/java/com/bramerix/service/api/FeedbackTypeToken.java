/*
 * Raw ResponseWrapper type token that binds no item class; the only state is the stored Api.
 */
package com.bramerix.service.api;

import com.google.gson.reflect.TypeToken;
import com.bramerix.service.api.http.response.ResponseWrapper;

public class FeedbackTypeToken extends TypeToken<ResponseWrapper> {
    final Api api;

    public FeedbackTypeToken(Api api) {
        this.api = api;
    }
}
