/*
 * Api.getTags parses the /tag reply as ResponseListWrapper<Tag> using the type captured by this
 * token.
 */
package com.bramerix.service.api;

import com.google.gson.reflect.TypeToken;
import com.bramerix.service.api.http.response.ResponseListWrapper;
import com.bramerix.service.pojo.Tag;

public class TagListTypeToken extends TypeToken<ResponseListWrapper<Tag>> {
    final Api api;

    public TagListTypeToken(Api api) {
        this.api = api;
    }
}
