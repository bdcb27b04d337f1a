package com.syvitix.tdxUtil;

import java.nio.charset.Charset;

/**
 * The pinyin initials of a stock name ("平安" gives "PA"): the first-level Chinese
 * characters are ordered by pinyin in GB2312, so each initial has a code range. Letters and
 * digits stay, other characters are left out.
 */
public class tdxGpInfoToPing {
	private static final int[] RANGE_START = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
			0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};
	private static final char[] INITIALS = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q',
			'R', 'S', 'T', 'W', 'X', 'Y', 'Z'};
	private static final Charset GB2312 = Charset.forName("GB2312");

	public static String getPinYinHeadChar(String str) {
		StringBuilder sb = new StringBuilder();
		if (str == null) {
			return "";
		}
		for (char c : str.toCharArray()) {
			if (c < 0x80) {
				if (Character.isLetterOrDigit(c)) {
					sb.append(Character.toUpperCase(c));
				}
				continue;
			}
			byte[] bytes = String.valueOf(c).getBytes(GB2312);
			if (bytes.length < 2) {
				continue;
			}
			int code = ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
			for (int i = 0; i < INITIALS.length; i++) {
				if (code >= RANGE_START[i] && code < RANGE_START[i + 1]) {
					sb.append(INITIALS[i]);
					break;
				}
			}
		}
		return sb.toString();
	}
}
