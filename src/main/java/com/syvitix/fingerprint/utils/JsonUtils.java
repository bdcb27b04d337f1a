/*
 * Wraps one shared Gson instance behind static helpers that convert objects to JSON text and back,
 * returning null instead of throwing when Gson reports a syntax problem.
 */
package com.syvitix.fingerprint.utils;

import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class JsonUtils {
    private static Gson gson = new Gson();

    private JsonUtils() {

    }

    public static String toJson(Object object) {

        // A null object is serialized as JsonNull, so the result is the JSON literal "null" rather
        // than a null String.
        if (object == null) {
            return gson.toJson(JsonNull.INSTANCE);
        }
        try {
            return gson.toJson(object);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Callers get a plain Object and must cast it to the type described by typeOfT; malformed
     * input yields null.
     */
    public static Object fromJson(String json, Type typeOfT) {
        try {
            return gson.fromJson(json, typeOfT);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }
}
