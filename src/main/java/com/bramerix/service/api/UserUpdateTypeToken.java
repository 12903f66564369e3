/*
 * Gives Gson ObjectWrapper<User> as a full runtime Type so the wrapper's content becomes a User;
 * the Api is kept.
 */
package com.bramerix.service.api;

import com.google.gson.reflect.TypeToken;
import com.bramerix.service.api.http.response.ObjectWrapper;
import com.bramerix.service.pojo.User;

public class UserUpdateTypeToken extends TypeToken<ObjectWrapper<User>> {
    final Api api;

    public UserUpdateTypeToken(Api api) {
        this.api = api;
    }
}
