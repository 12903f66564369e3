/*
 * Subclassing TypeToken keeps ObjectWrapper<Cloth> visible to Gson at runtime; the constructor
 * stores the given Api.
 */
package com.bramerix.service.api;

import com.google.gson.reflect.TypeToken;
import com.bramerix.service.api.http.response.ObjectWrapper;
import com.bramerix.service.pojo.Cloth;

public class ClothObjectTypeToken extends TypeToken<ObjectWrapper<Cloth>> {
    final Api api;

    public ClothObjectTypeToken(Api api) {
        this.api = api;
    }
}
