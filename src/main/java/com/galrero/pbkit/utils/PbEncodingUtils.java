/*
 * Decodes bytes with the named charset, falling back to the platform default when that charset is
 * unsupported.
 */
package com.galrero.pbkit.utils;

import java.io.UnsupportedEncodingException;

public final class PbEncodingUtils {
	
    public static String getString(byte[] data, String charset) {
		try {
			return new String(data, charset);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return new String(data);
    }

}
