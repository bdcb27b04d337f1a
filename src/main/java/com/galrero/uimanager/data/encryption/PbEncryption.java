/*
 * Encrypts and decrypts text on the device with one AES key made from the package name and
 * ANDROID_ID. encrypt/decrypted add a random IV and put it in front of the ciphertext;
 * encryptAES/decryptedAES go through the shared ecb helper, which PbEncryptionForAuth also uses
 * with a key from the auth code. Every path returns "" instead of throwing.
 */
package com.galrero.uimanager.data.encryption;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of what the app keeps on this device (saved passwords, the soft keyboard's keys):
 * AES with a key bound to the app and the device. encrypt/decrypted use a fresh IV each time
 * (AES/CBC, the IV stored in front); encryptAES/decryptedAES give the same text for the same
 * input (AES/ECB). Results are Base64; a text that cannot be decrypted gives "".
 */
public class PbEncryption {
    /**
     * Built once in the constructor; every method of the instance uses this key.
     */
    private final SecretKeySpec mKey;

    public PbEncryption(Context context) {
        String id = "";
        // If the lookup throws, id stays as initialised and the key is still built from the seed.
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }
        mKey = key(context.getPackageName() + "|" + id);
    }

    static SecretKeySpec key(String seed) {
        try {
            // The first 16 bytes of the SHA-256 digest form an AES-128 key, so the same seed
            // always gives the same key.
            byte[] d = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
            byte[] k = new byte[16];
            System.arraycopy(d, 0, k, 0, 16);
            return new SecretKeySpec(k, "AES");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String encrypt(String text) {
        if (text == null) return "";
        try {
            byte[] iv = new byte[16];
            // A new random IV on each call makes two encryptions of the same text differ.
            new SecureRandom().nextBytes(iv);
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, mKey, new IvParameterSpec(iv));
            byte[] enc = c.doFinal(text.getBytes(StandardCharsets.UTF_8));
            // Layout: 16 IV bytes, then the ciphertext; decrypted relies on exactly this split.
            byte[] out = new byte[16 + enc.length];
            System.arraycopy(iv, 0, out, 0, 16);
            System.arraycopy(enc, 0, out, 16, enc.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public String decrypted(String text) {
        try {
            byte[] in = Base64.decode(text, Base64.NO_WRAP);
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Input shorter than 16 bytes, a wrong key or bad padding throws and is caught, giving
            // "".
            c.init(Cipher.DECRYPT_MODE, mKey, new IvParameterSpec(in, 0, 16));
            return new String(c.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    public String encryptAES(String text) {
        return ecb(mKey, text, true);
    }

    public String decryptedAES(String text) {
        return ecb(mKey, text, false);
    }

    /**
     * Package-level so PbEncryptionForAuth can pass its own key; the same key and text always give
     * the same output.
     */
    static String ecb(SecretKeySpec key, String text, boolean encrypt) {
        if (text == null) return "";
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, key);
            if (encrypt) return Base64.encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            return new String(c.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
