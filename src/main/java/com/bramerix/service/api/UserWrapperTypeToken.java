/*
 * Captures ObjectWrapper<User> so Gson builds a User inside the wrapper; the constructor stores
 * the given Api in a final field.
 */
package com.bramerix.service.api;

import com.google.gson.reflect.TypeToken;
import com.bramerix.service.api.http.response.ObjectWrapper;
import com.bramerix.service.pojo.User;

public class UserWrapperTypeToken extends TypeToken<ObjectWrapper<User>> {
    final Api api;

    public UserWrapperTypeToken(Api api) {
        this.api = api;
    }
}
