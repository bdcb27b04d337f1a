/*
 * Builds random strings from 62 letters and digits, drawn with one shared SecureRandom.
 */
package com.galrero.uimanager.data.tools;

import java.security.SecureRandom;

/**
 * Random letters and digits, for ids that tie requests together.
 */
public class PbRandomTools {
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String getRandomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        // Each character is picked uniformly; length 0 gives an empty string, and a negative
        // length makes the StringBuilder constructor throw.
        for (int i = 0; i < length; i++) sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        return sb.toString();
    }
}
