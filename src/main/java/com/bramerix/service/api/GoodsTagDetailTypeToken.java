/*
 * Keeps ObjectWrapper<GoodsTagBean> visible to Gson at runtime by subclassing TypeToken; the Api
 * passed in is kept unchanged.
 */
package com.bramerix.service.api;

import com.google.gson.reflect.TypeToken;
import com.bramerix.service.api.http.response.ObjectWrapper;
import com.bramerix.service.pojo.GoodsTagBean;

public class GoodsTagDetailTypeToken extends TypeToken<ObjectWrapper<GoodsTagBean>> {
    final Api api;

    public GoodsTagDetailTypeToken(Api api) {
        this.api = api;
    }
}
