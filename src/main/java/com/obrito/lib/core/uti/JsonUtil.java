/*
 * Converts between JSON text and objects through one shared Gson instance, reused by every call.
 */
package com.obrito.lib.core.uti;

import com.google.gson.Gson;

public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static <T> T jsonToObject(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public static String objectToJson(Object o) {
        return GSON.toJson(o);
    }
}
