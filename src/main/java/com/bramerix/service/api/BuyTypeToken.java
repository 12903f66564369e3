/*
 * Captures ObjectWrapper<Buy> so Gson can build a Buy inside the wrapper; the Api is only stored.
 */
package com.bramerix.service.api;

import com.google.gson.reflect.TypeToken;
import com.bramerix.service.api.http.response.ObjectWrapper;
import com.bramerix.service.pojo.Buy;

public class BuyTypeToken extends TypeToken<ObjectWrapper<Buy>> {
    final Api api;

    public BuyTypeToken(Api api) {
        this.api = api;
    }
}
