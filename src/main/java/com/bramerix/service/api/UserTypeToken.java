/*
 * Api.login passes this token's type to Gson to parse the /token reply as ObjectWrapper<User>.
 */
package com.bramerix.service.api;

import com.google.gson.reflect.TypeToken;
import com.bramerix.service.api.http.response.ObjectWrapper;
import com.bramerix.service.pojo.User;

public class UserTypeToken extends TypeToken<ObjectWrapper<User>> {
    final Api api;

    public UserTypeToken(Api api) {
        this.api = api;
    }
}
