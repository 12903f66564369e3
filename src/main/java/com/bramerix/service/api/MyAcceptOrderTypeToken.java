/*
 * Gives Gson the full runtime type ObjectWrapper<MyAcceptOrderBean> through getType; the Api
 * passed in is kept in a final field.
 */
package com.bramerix.service.api;

import com.google.gson.reflect.TypeToken;
import com.bramerix.service.api.http.response.ObjectWrapper;
import com.bramerix.service.pojo.MyAcceptOrderBean;

public class MyAcceptOrderTypeToken extends TypeToken<ObjectWrapper<MyAcceptOrderBean>> {
    final Api api;

    public MyAcceptOrderTypeToken(Api api) {
        this.api = api;
    }
}
