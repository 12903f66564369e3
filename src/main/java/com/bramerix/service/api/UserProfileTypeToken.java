/*
 * Captures ObjectWrapper<User> as a runtime Type so Gson parses the wrapper's content as a User;
 * the Api is stored.
 */
package com.bramerix.service.api;

import com.google.gson.reflect.TypeToken;
import com.bramerix.service.api.http.response.ObjectWrapper;
import com.bramerix.service.pojo.User;

public class UserProfileTypeToken extends TypeToken<ObjectWrapper<User>> {
    final Api api;

    public UserProfileTypeToken(Api api) {
        this.api = api;
    }
}
