/*
 * Keeps ResponseWrapper<Product> visible to Gson at runtime by subclassing TypeToken; the given
 * Api is held in a final field.
 */
package com.bramerix.service.api;

import com.google.gson.reflect.TypeToken;
import com.bramerix.service.api.http.response.ResponseWrapper;
import com.bramerix.service.pojo.Product;

public class ProductResponseTypeToken extends TypeToken<ResponseWrapper<Product>> {
    final Api api;

    public ProductResponseTypeToken(Api api) {
        this.api = api;
    }
}
