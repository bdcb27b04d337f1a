package com.galrero.commutils.fileutils;

import net.minidev.json.JSONValue;

/**
 * Builds the text of a JSON object in insertion order. put takes a value either as a string to
 * quote, or (isJson) as JSON text of its own, such as a nested object or array.
 */
public class PbJSONObject {
    private final StringBuilder body = new StringBuilder();

    public void put(String key, String value, boolean isJson) {
        if (body.length() > 0) body.append(',');
        body.append('"').append(JSONValue.escape(key)).append("\":");
        if (isJson) {
            body.append(value == null || value.isEmpty() ? "null" : value);
        } else {
            body.append('"').append(value == null ? "" : JSONValue.escape(value)).append('"');
        }
    }

    public String getString() {
        return "{" + body + "}";
    }

    public String toJSONString() {
        return getString();
    }

    @Override
    public String toString() {
        return getString();
    }
}
