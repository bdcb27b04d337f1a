/*
 * The byte version throws on failure; the String version uses the key's UTF-8 bytes as the AES key
 * and turns every failure into "".
 */
package com.zaldetro.app.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding 加密
 */
public class AesUtils {

    public static byte[] encrypt(byte[] data, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }

    /**
     * Base64 (no wrap) of the encrypted UTF-8 text, or "" when the key is unusable.
     */
    public static String encrypt(String data, String key) {
        try {
            // AES needs a 16, 24 or 32-byte key; a 16-byte input gives 32 cipher bytes, since
            // padding then adds a full block, and 44 Base64 characters.
            return Base64.encodeToString(encrypt(data.getBytes(StandardCharsets.UTF_8), key.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtils.e("AesUtils", "encrypt failed: " + e.getMessage());
            return "";
        }
    }
}
