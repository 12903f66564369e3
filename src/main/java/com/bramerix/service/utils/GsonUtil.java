/*
 * Wraps Gson with a fresh instance per call; fromJson2 returns null for malformed JSON instead of
 * throwing, and toJson2(null) gives "null".
 */
package com.bramerix.service.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class GsonUtil {

    public static <T> T fromJson2(String json, Type classOfT) {
        Gson gson = new Gson();
        T obj = null;
        try {
            obj = gson.fromJson(json, classOfT);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public static String toJson2(Object obj) {
        Gson gson = new Gson();
        return gson.toJson(obj);
    }

}
