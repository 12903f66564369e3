/*
 * Api.updateUserInfo parses the /seller/my reply with this token's type, ObjectWrapper<User>.
 */
package com.bramerix.service.api;

import com.google.gson.reflect.TypeToken;
import com.bramerix.service.api.http.response.ObjectWrapper;
import com.bramerix.service.pojo.User;

public class UserInfoTypeToken extends TypeToken<ObjectWrapper<User>> {
    final Api api;

    public UserInfoTypeToken(Api api) {
        this.api = api;
    }
}
