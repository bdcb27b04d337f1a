package com.syvitix.tdxUtil;

/** Nicknames go to the server without emoji: characters outside the basic plane become "*". */
public class tdxConvertEmojiWithStr {

	public static String getEmojiStr(String str) {
		if (str == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str.length(); ) {
			int cp = str.codePointAt(i);
			sb.append(Character.isSupplementaryCodePoint(cp) || Character.getType(cp) == Character.OTHER_SYMBOL ? "*" : new String(Character.toChars(cp)));
			i += Character.charCount(cp);
		}
		return sb.toString();
	}
}
