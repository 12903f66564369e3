/*
 * Gives Gson ObjectWrapper<GoodsBean> through getType, so the wrapper's content is parsed as
 * GoodsBean; the Api is stored.
 */
package com.bramerix.service.api;

import com.google.gson.reflect.TypeToken;
import com.bramerix.service.api.http.response.ObjectWrapper;
import com.bramerix.service.pojo.GoodsBean;

public class GoodsItemTypeToken extends TypeToken<ObjectWrapper<GoodsBean>> {
    final Api api;

    public GoodsItemTypeToken(Api api) {
        this.api = api;
    }
}
