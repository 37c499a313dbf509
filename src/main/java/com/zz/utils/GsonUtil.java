/*
 * One shared Gson instance parses JSON into any given Type, so generic targets such as the
 * response beans keep their type arguments.
 */
package com.zz.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
