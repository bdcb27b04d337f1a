package com.syvitix.tdxUtil;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Protects values kept on the device (accounts, names, phone numbers): Blowfish over salt and
 * text, stored as PREFIX + Base64. decrypt returns text without the prefix as it is, so values
 * stored before encryption still read.
 */
public class BlowfishUtil {
	public static final String PREFIX = "#BF#";
	public static final String BLOWFISH_KEY = "BLOWFISH_KEY_PLACEHOLDER";
	public static final String BLOWFISH_SALT = "BLOWFISH_SALT";

	public static String encrypt(String prefix, String text, String key, String salt) {
		if (text == null) {
			return "";
		}
		try {
			Cipher cipher = Cipher.getInstance("Blowfish/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "Blowfish"));
			byte[] out = cipher.doFinal((salt + text).getBytes(StandardCharsets.UTF_8));
			return prefix + Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (Exception e) {
			return text;
		}
	}

	public static String decrypt(String prefix, String key, String text, String salt) {
		if (text == null || !text.startsWith(prefix)) {
			return text == null ? "" : text;
		}
		try {
			Cipher cipher = Cipher.getInstance("Blowfish/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "Blowfish"));
			String plain = new String(cipher.doFinal(Base64.decode(text.substring(prefix.length()), Base64.NO_WRAP)), StandardCharsets.UTF_8);
			return plain.startsWith(salt) ? plain.substring(salt.length()) : plain;
		} catch (Exception e) {
			return "";
		}
	}
}
