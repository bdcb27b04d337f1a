package com.galrero.commutils.fileutils;

/**
 * Builds the text of a JSON array from elements that are JSON text already.
 */
public class PbJSONArray {
    private final StringBuilder body = new StringBuilder();

    public void add(String json) {
        if (body.length() > 0) body.append(',');
        body.append(json);
    }

    public String getString() {
        return "[" + body + "]";
    }

    public String toJSONString() {
        return getString();
    }

    @Override
    public String toString() {
        return getString();
    }
}
