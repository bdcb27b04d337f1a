package com.galrero.uimanager.data.tools;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 of a text (UTF-8), on one line.
 */
public class BaseUtils {
    public static String base64encode(String text) {
        if (text == null) return "";
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
