/*
 * Encrypts and decrypts strings with DES (ECB, PKCS5 padding) and passes ciphertext as unwrapped
 * Base64, for use through EncryptUtilContainer.
 */
package com.syvitix.tdxUtil;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.SecretKey;

/** DES (ECB, PKCS5) with an 8-byte key such as a yyyyMMdd date; text in Base64. */
public class DESUtil implements EncryptUtilContainer.EncryptUtil {
	private final SecretKey mKey;

	public DESUtil(String key) throws Exception {
		// DESKeySpec uses the first 8 key bytes and throws when there are fewer, so a bad key
		// fails here at construction rather than on each call. A key of 8 ASCII characters gives
		// exactly 8 bytes.
		mKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8)));
	}

	@Override
	public String encrypt(String data) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, mKey);
			return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	public String decrypt(String data) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, mKey);
			// Any Base64, key or padding error is caught and returns an empty string, as encrypt
			// does.
			return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}
}
