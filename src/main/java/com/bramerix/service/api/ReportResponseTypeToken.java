/*
 * Raw ResponseWrapper TypeToken that binds no element class; its constructor stores the Api and
 * nothing else.
 */
package com.bramerix.service.api;

import com.google.gson.reflect.TypeToken;
import com.bramerix.service.api.http.response.ResponseWrapper;

public class ReportResponseTypeToken extends TypeToken<ResponseWrapper> {
    final Api api;

    public ReportResponseTypeToken(Api api) {
        this.api = api;
    }
}
