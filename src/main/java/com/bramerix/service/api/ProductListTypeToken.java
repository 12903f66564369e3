/*
 * Captures ResponseWrapper<Product> so Gson parses the wrapper's items as Product objects; the Api
 * is stored.
 */
package com.bramerix.service.api;

import com.google.gson.reflect.TypeToken;
import com.bramerix.service.api.http.response.ResponseWrapper;
import com.bramerix.service.pojo.Product;

public class ProductListTypeToken extends TypeToken<ResponseWrapper<Product>> {
    final Api api;

    public ProductListTypeToken(Api api) {
        this.api = api;
    }
}
