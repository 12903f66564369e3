/*
 * Captures ModelResultWrapper<ModelStyle> so Gson parses the result content as ModelStyle objects;
 * the Api is only stored.
 */
package com.bramerix.service.api;

import com.google.gson.reflect.TypeToken;
import com.bramerix.service.api.http.response.ModelResultWrapper;
import com.bramerix.service.pojo.ModelStyle;

public class ModelStyleTypeToken extends TypeToken<ModelResultWrapper<ModelStyle>> {
    final Api api;

    public ModelStyleTypeToken(Api api) {
        this.api = api;
    }
}
