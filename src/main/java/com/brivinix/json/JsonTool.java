package com.brivinix.json;

import com.google.gson.Gson;

/** JSON text to bean, by field name. */
public class JsonTool {
    private static final Gson GSON = new Gson();

    public static <T> T toBean(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public static <T> T toBean(org.json.JSONObject json, Class<T> cls) {
        return json == null ? null : toBean(json.toString(), cls);
    }
}
