/*
 * Captures ObjectWrapper<User> for Gson through getType, so the wrapper's content is parsed as a
 * User; the Api is stored.
 */
package com.bramerix.service.api;

import com.google.gson.reflect.TypeToken;
import com.bramerix.service.api.http.response.ObjectWrapper;
import com.bramerix.service.pojo.User;

public class UserStatusTypeToken extends TypeToken<ObjectWrapper<User>> {
    final Api api;

    public UserStatusTypeToken(Api api) {
        this.api = api;
    }
}
