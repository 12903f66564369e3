/*
 * Gives Gson the full parameterized type ObjectWrapper<User> by subclassing TypeToken; the Api is
 * held in a final field.
 */
package com.bramerix.service.api;

import com.google.gson.reflect.TypeToken;
import com.bramerix.service.api.http.response.ObjectWrapper;
import com.bramerix.service.pojo.User;

public class UserDetailTypeToken extends TypeToken<ObjectWrapper<User>> {
    final Api api;

    public UserDetailTypeToken(Api api) {
        this.api = api;
    }
}
