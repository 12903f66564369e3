/*
 * Raw ResponseWrapper type that addFavorite, deleteFavorite and recordClick use to parse their
 * replies.
 */
package com.bramerix.service.api;

import com.google.gson.reflect.TypeToken;
import com.bramerix.service.api.http.response.ResponseWrapper;

public class ActionResponseTypeToken extends TypeToken<ResponseWrapper> {
    final Api api;

    public ActionResponseTypeToken(Api api) {
        this.api = api;
    }
}
