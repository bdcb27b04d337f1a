package com.zaldetro.app.util;

/**
 * 字符串拼接
 */
public class StringBuilderWriter {

    /**
     * A null value gives "", so it compares equal to an empty input.
     */
    public static String buildString(String value) {
        return new StringBuilder().append(value == null ? "" : value).toString();
    }
}
