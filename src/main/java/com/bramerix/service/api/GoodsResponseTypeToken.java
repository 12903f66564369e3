/*
 * Captures ResponseWrapper<GoodsBean> so Gson builds the wrapper's items as GoodsBean objects; the
 * constructor only stores the Api.
 */
package com.bramerix.service.api;

import com.google.gson.reflect.TypeToken;
import com.bramerix.service.api.http.response.ResponseWrapper;
import com.bramerix.service.pojo.GoodsBean;

public class GoodsResponseTypeToken extends TypeToken<ResponseWrapper<GoodsBean>> {
    final Api api;

    public GoodsResponseTypeToken(Api api) {
        this.api = api;
    }
}
