/*
 * Api.getKeys passes this token's type to Gson to parse the /key reply into
 * ResponseListWrapper<String>.
 */
package com.bramerix.service.api;

import com.google.gson.reflect.TypeToken;
import com.bramerix.service.api.http.response.ResponseListWrapper;

public class StringListTypeToken extends TypeToken<ResponseListWrapper<String>> {
    final Api api;

    public StringListTypeToken(Api api) {
        this.api = api;
    }
}
