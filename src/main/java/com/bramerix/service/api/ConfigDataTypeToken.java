/*
 * Captures ObjectWrapper<ConfigData> for Gson parsing through getType; the passed Api is kept in a
 * final field.
 */
package com.bramerix.service.api;

import com.google.gson.reflect.TypeToken;
import com.bramerix.service.api.http.response.ObjectWrapper;
import com.bramerix.service.pojo.ConfigData;

public class ConfigDataTypeToken extends TypeToken<ObjectWrapper<ConfigData>> {
    final Api api;

    public ConfigDataTypeToken(Api api) {
        this.api = api;
    }
}
