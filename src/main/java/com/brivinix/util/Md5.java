/*
 * Hashes text with MD5 and renders the 16-byte digest as 32 lower-case hex digits; any failure,
 * including null text, gives "".
 */
package com.brivinix.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Md5 {
    /** Lower-case hex MD5 of the UTF-8 bytes of text. */
    public static String toMd5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255, so -1 becomes 255 and prints as
                // "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
