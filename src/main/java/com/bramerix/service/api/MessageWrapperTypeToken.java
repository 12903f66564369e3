/*
 * TypeToken for the plain MessageWrapper class, returned through getType; the given Api is kept.
 */
package com.bramerix.service.api;

import com.google.gson.reflect.TypeToken;
import com.bramerix.service.api.http.response.MessageWrapper;

public class MessageWrapperTypeToken extends TypeToken<MessageWrapper> {
    final Api api;

    public MessageWrapperTypeToken(Api api) {
        this.api = api;
    }
}
