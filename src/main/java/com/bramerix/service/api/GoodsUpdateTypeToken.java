/*
 * Supplies ObjectWrapper<GoodsBean> as a full runtime Type for Gson parsing; the Api argument is
 * stored in a final field.
 */
package com.bramerix.service.api;

import com.google.gson.reflect.TypeToken;
import com.bramerix.service.api.http.response.ObjectWrapper;
import com.bramerix.service.pojo.GoodsBean;

public class GoodsUpdateTypeToken extends TypeToken<ObjectWrapper<GoodsBean>> {
    final Api api;

    public GoodsUpdateTypeToken(Api api) {
        this.api = api;
    }
}
