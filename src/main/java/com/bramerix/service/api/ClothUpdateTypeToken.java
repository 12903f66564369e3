/*
 * Gives Gson the parameterized type ObjectWrapper<Cloth> through getType; the Api field is set
 * once in the constructor.
 */
package com.bramerix.service.api;

import com.google.gson.reflect.TypeToken;
import com.bramerix.service.api.http.response.ObjectWrapper;
import com.bramerix.service.pojo.Cloth;

public class ClothUpdateTypeToken extends TypeToken<ObjectWrapper<Cloth>> {
    final Api api;

    public ClothUpdateTypeToken(Api api) {
        this.api = api;
    }
}
