/*
 * Captures the raw ResponseWrapper type, so no item class is bound; it holds the given Api.
 */
package com.bramerix.service.api;

import com.google.gson.reflect.TypeToken;
import com.bramerix.service.api.http.response.ResponseWrapper;

public class CollectDemandTypeToken extends TypeToken<ResponseWrapper> {
    final Api api;

    public CollectDemandTypeToken(Api api) {
        this.api = api;
    }
}
