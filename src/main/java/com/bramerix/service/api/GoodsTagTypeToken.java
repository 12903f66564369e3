/*
 * Captures ObjectWrapper<GoodsTagBean> so the wrapper's content is parsed as GoodsTagBean; the
 * constructor holds the given Api.
 */
package com.bramerix.service.api;

import com.google.gson.reflect.TypeToken;
import com.bramerix.service.api.http.response.ObjectWrapper;
import com.bramerix.service.pojo.GoodsTagBean;

public class GoodsTagTypeToken extends TypeToken<ObjectWrapper<GoodsTagBean>> {
    final Api api;

    public GoodsTagTypeToken(Api api) {
        this.api = api;
    }
}
