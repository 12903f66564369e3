/*
 * Keeps the generic type ObjectWrapper<Cloth> available to Gson at runtime; the constructor only
 * stores the given Api.
 */
package com.bramerix.service.api;

import com.google.gson.reflect.TypeToken;
import com.bramerix.service.api.http.response.ObjectWrapper;
import com.bramerix.service.pojo.Cloth;

public class GetClothDetailTypeToken extends TypeToken<ObjectWrapper<Cloth>> {
    final Api api;

    public GetClothDetailTypeToken(Api api) {
        this.api = api;
    }
}
