/*
 * Subclassing TypeToken keeps ObjectWrapper<User> available to Gson at runtime; the constructor
 * holds the given Api.
 */
package com.bramerix.service.api;

import com.google.gson.reflect.TypeToken;
import com.bramerix.service.api.http.response.ObjectWrapper;
import com.bramerix.service.pojo.User;

public class UserStateTypeToken extends TypeToken<ObjectWrapper<User>> {
    final Api api;

    public UserStateTypeToken(Api api) {
        this.api = api;
    }
}
