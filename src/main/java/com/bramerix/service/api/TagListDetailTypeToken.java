/*
 * Api.getTagDetail reads the /tag/{id} reply as ResponseListWrapper<Tag> through this token's
 * captured type.
 */
package com.bramerix.service.api;

import com.google.gson.reflect.TypeToken;
import com.bramerix.service.api.http.response.ResponseListWrapper;
import com.bramerix.service.pojo.Tag;

public class TagListDetailTypeToken extends TypeToken<ResponseListWrapper<Tag>> {
    final Api api;

    public TagListDetailTypeToken(Api api) {
        this.api = api;
    }
}
