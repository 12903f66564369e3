/*
 * Captures ObjectWrapper<GoodsBean> as a runtime Type for Gson through getType; the Api is held in
 * a final field.
 */
package com.bramerix.service.api;

import com.google.gson.reflect.TypeToken;
import com.bramerix.service.api.http.response.ObjectWrapper;
import com.bramerix.service.pojo.GoodsBean;

public class GoodsDetailTypeToken extends TypeToken<ObjectWrapper<GoodsBean>> {
    final Api api;

    public GoodsDetailTypeToken(Api api) {
        this.api = api;
    }
}
