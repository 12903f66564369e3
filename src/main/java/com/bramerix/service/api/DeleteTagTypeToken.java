/*
 * Captures ObjectWrapper<GoodsTagBean> so Gson fills a GoodsTagBean inside the wrapper; the
 * constructor keeps the Api.
 */
package com.bramerix.service.api;

import com.google.gson.reflect.TypeToken;
import com.bramerix.service.api.http.response.ObjectWrapper;
import com.bramerix.service.pojo.GoodsTagBean;

public class DeleteTagTypeToken extends TypeToken<ObjectWrapper<GoodsTagBean>> {
    final Api api;

    public DeleteTagTypeToken(Api api) {
        this.api = api;
    }
}
