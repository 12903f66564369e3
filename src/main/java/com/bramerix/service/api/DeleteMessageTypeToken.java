/*
 * TypeToken for the non-generic MessageWrapper, whose type is returned through getType; the given
 * Api is stored.
 */
package com.bramerix.service.api;

import com.google.gson.reflect.TypeToken;
import com.bramerix.service.api.http.response.MessageWrapper;

public class DeleteMessageTypeToken extends TypeToken<MessageWrapper> {
    final Api api;

    public DeleteMessageTypeToken(Api api) {
        this.api = api;
    }
}
