/*
 * Captures ObjectWrapper<MyAcceptOrderBean> so Gson fills a MyAcceptOrderBean inside the wrapper;
 * the constructor stores the given Api.
 */
package com.bramerix.service.api;

import com.google.gson.reflect.TypeToken;
import com.bramerix.service.api.http.response.ObjectWrapper;
import com.bramerix.service.pojo.MyAcceptOrderBean;

public class MyAcceptOrderItemTypeToken extends TypeToken<ObjectWrapper<MyAcceptOrderBean>> {
    final Api api;

    public MyAcceptOrderItemTypeToken(Api api) {
        this.api = api;
    }
}
