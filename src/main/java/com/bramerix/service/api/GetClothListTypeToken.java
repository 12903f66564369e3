/*
 * Captures ResponseWrapper<Cloth> so Gson builds the wrapper's items as Cloth objects; the given
 * Api is stored.
 */
package com.bramerix.service.api;

import com.google.gson.reflect.TypeToken;
import com.bramerix.service.api.http.response.ResponseWrapper;
import com.bramerix.service.pojo.Cloth;

public class GetClothListTypeToken extends TypeToken<ResponseWrapper<Cloth>> {
    final Api api;

    public GetClothListTypeToken(Api api) {
        this.api = api;
    }
}
