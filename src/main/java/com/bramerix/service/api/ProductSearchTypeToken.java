/*
 * Api.searchProducts passes this token's type, ResponseWrapper<Product>, to Gson to parse the
 * /product search reply.
 */
package com.bramerix.service.api;

import com.google.gson.reflect.TypeToken;
import com.bramerix.service.api.http.response.ResponseWrapper;
import com.bramerix.service.pojo.Product;

public class ProductSearchTypeToken extends TypeToken<ResponseWrapper<Product>> {
    final Api api;

    public ProductSearchTypeToken(Api api) {
        this.api = api;
    }
}
