/*
 * Captures ObjectWrapper<Product> so the wrapper's content is parsed as a Product; the constructor
 * only stores the Api.
 */
package com.bramerix.service.api;

import com.google.gson.reflect.TypeToken;
import com.bramerix.service.api.http.response.ObjectWrapper;
import com.bramerix.service.pojo.Product;

public class ProductObjectTypeToken extends TypeToken<ObjectWrapper<Product>> {
    final Api api;

    public ProductObjectTypeToken(Api api) {
        this.api = api;
    }
}
