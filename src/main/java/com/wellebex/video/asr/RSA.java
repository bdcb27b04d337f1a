/*
 * getPrivateKey turns a Base64 PKCS#8 key into a PrivateKey, and privateDecrypt uses it on Base64
 * cipher text that may span several RSA blocks, joining the plain parts as UTF-8 text. Key parsing
 * errors are thrown to the caller, while every decryption error becomes an empty string.
 */
package com.wellebex.video.asr;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.interfaces.RSAKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

/** RSA decryption of the speech service's credentials (PKCS#1 padding, key in PKCS#8 Base64). */
public class RSA {
    public static PrivateKey getPrivateKey(String base64) throws NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] der = Base64.decode(base64, Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
    }

    /** Decrypts Base64 cipher text block by block; "" when it cannot be decrypted. */
    public static String privateDecrypt(String base64, PrivateKey key) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] data = Base64.decode(base64, Base64.DEFAULT);
            // The block size is the modulus length in bytes: a 2048-bit key gives 256, so 512
            // bytes of cipher text are decrypted as two blocks. A key that is not an RSAKey fails
            // the cast and yields "".
            int block = ((RSAKey) key).getModulus().bitLength() / 8;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int off = 0; off < data.length; off += block) {
                // The last block takes the remaining bytes; if one block fails to decrypt, for
                // example because the length is not a multiple of the block size, the whole result
                // is "".
                out.write(cipher.doFinal(data, off, Math.min(block, data.length - off)));
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
