/*
 * Captures ObjectWrapper<Account> as a runtime Type for Gson parsing; the constructor just stores
 * the Api reference.
 */
package com.bramerix.service.api;

import com.google.gson.reflect.TypeToken;
import com.bramerix.service.api.http.response.ObjectWrapper;
import com.bramerix.service.pojo.Account;

public class AccountTypeToken extends TypeToken<ObjectWrapper<Account>> {
    final Api api;

    public AccountTypeToken(Api api) {
        this.api = api;
    }
}
