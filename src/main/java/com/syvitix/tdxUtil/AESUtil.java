/*
 * Encrypts and decrypts strings with AES-128 (ECB, PKCS5 padding) and passes ciphertext as
 * unwrapped Base64, as one of the ciphers EncryptUtilContainer can hold.
 */
package com.syvitix.tdxUtil;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES-128 (ECB, PKCS5) with the key's first 16 bytes, zero-padded; text in Base64. */
public class AESUtil implements EncryptUtilContainer.EncryptUtil {
	private final SecretKeySpec mKey;

	public AESUtil(String key) {
		// The UTF-8 key bytes are cut or zero-padded to exactly 16 bytes. A 20-byte key uses only
		// its first 16 bytes, and a 10-byte key gets 6 zero bytes appended.
		mKey = new SecretKeySpec(Arrays.copyOf((key == null ? "" : key).getBytes(StandardCharsets.UTF_8), 16), "AES");
	}

	@Override
	public String encrypt(String data) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, mKey);
			return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	public String decrypt(String data) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, mKey);
			// Undecodable Base64, a wrong key or bad padding all end in the catch and give an
			// empty string.
			return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}
}
