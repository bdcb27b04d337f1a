/*
 * Small checks on strings and int arrays, plus parsing a digit string into one int per character.
 */
package com.wellebex.notchlib.utils;

public class StringUtils {
	public static boolean isNotNull(String text) {
		return text != null && text.length() > 0;
	}

	public static boolean isStrEqual(String text1, String text2) {
		// A null or empty argument on either side gives false, even when both are empty.
		if (isNotNull(text1) && isNotNull(text2)) {
			return text1.equalsIgnoreCase(text2);
		}
		return false;
	}

	public static boolean isArrayContainInteger(int[] array, int number) {
		for (int i = 0; i < array.length; i++) {
			if (number == array[i]) {
				return true;
			}
		}

		return false;
	}

	public static int[] stringToInts(String str) {
		// Null or empty input gives null, while whitespace-only text passes this check and yields
		// an empty array. For example, "1 2 3" becomes {1, 2, 3}; any character that is not a
		// digit throws NumberFormatException.
		if (StringUtils.isNotNull(str)) {
			str = str.trim();
			str = str.replace(" ", "");
			int iSize = str.length();
			int[] data = new int[iSize];
			String strItem = "";
			int iItem = 0;
			for (int i = 0; i < iSize; i++) {
				strItem = str.substring(i, i + 1);
				iItem = Integer.parseInt(strItem);
				data[i] = iItem;
			}
			return data;
		}
		return null;
	}
}
