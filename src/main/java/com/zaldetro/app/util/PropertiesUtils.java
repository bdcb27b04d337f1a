/*
 * Loads a properties stream as UTF-8 into one Properties object and copies its pairs into a map
 * that is unsorted, ordered by leading number, or in plain key order. load must run first.
 * getPairsNoSort, getPairs and getPairsByTreeMap each clear the properties and close the kept
 * reader and stream, so only the first of them after a load returns data. getPairsNoSortClean
 * leaves both intact and can be called repeatedly.
 */
package com.zaldetro.app.util;

import android.text.TextUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PropertiesUtils {
	/**
	 * Holds the loaded pairs between load and the getters; the closing getters empty it.
	 */
	private Properties pro = new Properties();
	private InputStream proInput;
	private InputStreamReader reader;

	/**
	 * Keeps the stream and reader so the closing getters can close them later; failures are only
	 * printed, leaving whatever was loaded.
	 */
	public void load(InputStream input) {
		try {
			this.proInput = input;
			// Decoding as UTF-8 lets non-Latin values load, whereas Properties.load on a raw
			// stream reads ISO-8859-1.
			reader = new InputStreamReader(input, "UTF-8");
			pro.load(reader);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies without clearing or closing, so the caller still owns the stream.
	 */
	public Map<String, String> getPairsNoSortClean() {
		Map<String, String> map = new HashMap<String, String>();
		// 遍历属性文件中的key值
		Object[] keys = pro.keySet().toArray();

		for (int i = 0; i < keys.length; i++) {
			Object key = keys[i];
			if (key != null) {
				String strKey = (String) key;
				String value = pro.getProperty(strKey);
				map.put(strKey, value);
			}
		}

		return map;
	}

	public Map<String, String> getPairsNoSort() {
		Map<String, String> map = new HashMap<String, String>();
		// 遍历属性文件中的key值
		Object[] keys = pro.keySet().toArray();

		for (int i = 0; i < keys.length; i++) {
			Object key = keys[i];
			if (key != null) {
				String strKey = (String) key;
				String value = pro.getProperty(strKey);
				map.put(strKey, value);
			}
		}

		// Clearing after the copy means a second call, or any other getter, sees an empty set
		// until load runs again.
		pro.clear();
		try {
			reader.close();
			proInput.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return map;
	}

	/**
	 * 方法说明：获取所有属性到Map中，并有序
	 */
	public Map<String, String> getPairs() {
		// Keys are ordered by their leading decimal number, for example "10a" after "2b". Keys with
		// the same leading number are ordered as text.
		Map<String, String> map = new TreeMap<String, String>(
				new MapComparator());
		// 遍历属性文件中的key值
		Object[] keys = pro.keySet().toArray();

		for (int i = 0; i < keys.length; i++) {
			Object key = keys[i];
			if (key != null) {
				String strKey = (String) key;
				String value = pro.getProperty(strKey);
				map.put(strKey, value);
			}
		}

		pro.clear();
		try {
			reader.close();
			proInput.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return map;
	}

	/**
	 * 方法说明：根据key排序 获取所有属性，放入TreeMap
	 */
	public Map<String, String> getPairsByTreeMap() {
		// Natural String order compares text only, so "10" sorts before "2", unlike getPairs.
		Map<String, String> map = new TreeMap<String, String>();
		// 遍历属性文件中的key值
		Object[] keys = pro.keySet().toArray();

		for (int i = 0; i < keys.length; i++) {
			Object key = keys[i];
			if (key != null) {
				String strKey = (String) key;
				String value = pro.getProperty(strKey);
				map.put(strKey, value);
			}
		}

		pro.clear();
		try {
			reader.close();
			proInput.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return map;
	}

	/**
	 * 自定义比较器 根据key值比较
	 */
	class MapComparator implements Comparator<String> {

		@Override
		public int compare(String lhs, String rhs) {
			int lhsNumber, rhsNumber;

			// Any key with no leading digits counts as 0 in getInt. An empty key sorts first and
			// equals only another empty one, so looking up an empty code finds no pair.
			if (TextUtils.isEmpty(lhs) || TextUtils.isEmpty(rhs)) {
				return (TextUtils.isEmpty(lhs) ? 0 : 1) - (TextUtils.isEmpty(rhs) ? 0 : 1);
			}

			lhsNumber = rhsNumber = 0;
			try {
				lhsNumber = getInt(lhs);
				rhsNumber = getInt(rhs);

			} catch (Exception e) {
			}

			// Equal leading numbers fall back to text order, e.g. "007" and "7" both give 7, and
			// "007" sorts first.
			return lhsNumber != rhsNumber ? lhsNumber - rhsNumber : lhs.compareTo(rhs);
		}

		private int getInt(String sub) {
			int number = 0;
			try {
				// Only digits at the very start count: "a12" gives 0. A run too large for an int
				// makes valueOf throw, which is caught, so that key also counts as 0.
				Matcher matcher = Pattern.compile("^\\d+").matcher(sub);
				if (matcher.find()) {
					number = Integer.valueOf(matcher.group());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return number;
		}

	}

}
