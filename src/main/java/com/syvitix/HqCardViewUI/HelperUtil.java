/*
 * Static string and color helpers: one rebuilds UTF-8 text from backslash octal escapes, one
 * strips a surrounding pair of quotes, and one puts an alpha ratio into the top byte of a color.
 */
package com.syvitix.HqCardViewUI;

import java.io.UnsupportedEncodingException;

public class HelperUtil {

	/**
	 * 将含八进制转义(\ddd)的字符串还原为UTF-8文本
	 * @param arg		需要处理的字符串
	 * @return			处理好的字符串
	 * @throws UnsupportedEncodingException
	 */
	public static String getStandardOutput(String arg) throws UnsupportedEncodingException {
		// Text with no backslash is returned unchanged.
		if (!arg.contains("\\")) {
			return arg;
		}
		// Splitting on backslash leaves the text before the first escape in temp[0]; each later
		// piece starts with three octal digits, followed by any literal text.
		String temp[] = arg.split("\\\\");
		String sc = "";
		String ec = "";
		if(temp[0] != "") {
			sc = temp[0];
		}
		if(temp[temp.length-1].length() > 3) {
			ec = temp[temp.length-1].substring(3);
		}
		byte[] bb = new byte[temp.length - 1];
		StringBuilder out = new StringBuilder(sc);
		int start = 0;
		for (int i = 1; i < temp.length; i++) {
			char[] cerArr = temp[i].toCharArray();
			int x = 64;
			int sum = 0;
			for (char c : cerArr) {
				// Digits are weighted 64, 8 and 1, and any later characters by 0, so 345 gives
				// 3*64 + 4*8 + 5 = 229, which the next step turns into the signed byte -27.
				sum += (c - 48) * x;
				x = x / 8;
			}
			if(sum >= 128) {
				sum = sum - 256;
			}
			bb[i - 1] = (byte) sum;
			// When a middle piece has literal text after its digits, the bytes gathered so far are
			// decoded first and the text is appended after them.
			if (i < temp.length - 1 && temp[i].length() > 3) {
				out.append(new String(bb, start, i - start, "UTF-8")).append(temp[i].substring(3));
				start = i;
			}
		}
		// The remaining bytes are decoded, then the literal text after the last piece's digits is
		// appended.
		return out.append(new String(bb, start, bb.length - start, "UTF-8")).append(ec).toString();
	}
	/**
	 * 去掉首尾的引号
	 */
	public static String formatInput(String STR){
		if (STR == null || STR.length() < 3){
			return "";
		}
		// Drops the first character and everything from the last double quote onward, e.g. "abc"
		// with its quotes gives abc.
		return STR.substring(1, STR.lastIndexOf("\""));
	}
	//获取有透明度的颜色值
	//参数：float alpha 透明度比例(0~1)， int baseColor 基础颜色
	public static int getColorWithAlpha(float alpha, int baseColor) {
		final short ALPHA_255 = 255;
		// The ratio is scaled to 0..255 and clamped, e.g. 0.5 gives 127 and 1.5 gives 255; this
		// value replaces the base color's alpha byte.
		int a = Math.min(ALPHA_255, Math.max(0, (int) (alpha * ALPHA_255)));
		return (baseColor & 0x00FFFFFF)
				+ (a << 24);
	}
}
