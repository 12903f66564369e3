/*
 * Captures ObjectWrapper<Integer> so Gson reads the wrapper's content as an Integer; the Api is
 * stored.
 */
package com.bramerix.service.api;

import com.google.gson.reflect.TypeToken;
import com.bramerix.service.api.http.response.ObjectWrapper;

public class IntegerObjectTypeToken extends TypeToken<ObjectWrapper<Integer>> {
    final Api api;

    public IntegerObjectTypeToken(Api api) {
        this.api = api;
    }
}
