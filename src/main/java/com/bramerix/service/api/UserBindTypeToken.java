/*
 * Captures ObjectWrapper<User> so Gson fills a User inside the wrapper; the constructor stores the
 * given Api.
 */
package com.bramerix.service.api;

import com.google.gson.reflect.TypeToken;
import com.bramerix.service.api.http.response.ObjectWrapper;
import com.bramerix.service.pojo.User;

public class UserBindTypeToken extends TypeToken<ObjectWrapper<User>> {
    final Api api;

    public UserBindTypeToken(Api api) {
        this.api = api;
    }
}
