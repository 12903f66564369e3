/*
 * Subclassing Gson's TypeToken keeps the full type ObjectWrapper<Account> readable at runtime; the
 * given Api is only stored.
 */
package com.bramerix.service.api;

import com.google.gson.reflect.TypeToken;
import com.bramerix.service.api.http.response.ObjectWrapper;
import com.bramerix.service.pojo.Account;

public class AccountDetailTypeToken extends TypeToken<ObjectWrapper<Account>> {
    final Api api;

    public AccountDetailTypeToken(Api api) {
        this.api = api;
    }
}
