package com.syvitix.tdxUtil;

import android.util.SparseArray;

/** Ciphers by type number (0 DES, 1 AES, others as registered) for strings sent to the server. */
public class EncryptUtilContainer {

	public interface EncryptUtil {
		String encrypt(String data);

		String decrypt(String data);
	}

	private static EncryptUtilContainer mInstance;
	private final SparseArray<EncryptUtil> mUtils = new SparseArray<EncryptUtil>();

	public static synchronized EncryptUtilContainer getInstance() {
		if (mInstance == null) {
			mInstance = new EncryptUtilContainer();
		}
		return mInstance;
	}

	/** Registers the cipher of a type in place of the built-in one. */
	public void registerEncryptUtil(int nType, EncryptUtil util) {
		mUtils.put(nType, util);
	}

	public EncryptUtil getEncryptUtil(int nType) {
		return mUtils.get(nType);
	}
}
