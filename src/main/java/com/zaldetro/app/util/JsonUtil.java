/*
 * Converts org.json objects and arrays into string-keyed HashMaps and tests whether text looks
 * like a JSON object or array by its first and last characters. getJsonParm uses isJsonObject as a
 * cheap guard before parsing.
 */
package com.zaldetro.app.util;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json帮助类
 */
public class JsonUtil {

	/**
	 * 将JSONObject转换成HashMap
	 */
	public static HashMap<String, String> getHashMapFromJSONObject(JSONObject json) {
		// Each value is read as a string and URL-decoded as UTF-8, so "a%20b" becomes "a b" and
		// "+" becomes a space. A JSONException ends the loop, and the entries gathered so far are
		// returned.
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			Iterator<?> keys = json.keys();
			while (keys.hasNext()) {
				String key = (String) keys.next();
				String value = json.getString(key);
				try {
					map.put(key, URLDecoder.decode(value, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					// UTF-8 is always supported, so this branch is not reached in practice.
					map.put(key, value);
					LogUtils.e("error", "JSONException:" + e.getMessage());
				} catch (IllegalArgumentException e) {
					// A value with a malformed "%" sequence is kept as the raw text.
					map.put(key, value);
					LogUtils.e("error", "IllegalArgumentException:" + e.getMessage());
				}
			}
		} catch (JSONException e) {
			// Logs only when the "error" tag is loggable at ERROR level.
			if (Log.isLoggable("error", Log.ERROR)) {
				LogUtils.e("error", "JSONException:" + e.getMessage());
			}
		}
		return map;
	}

	/**
	 * 将 json 数据转换成 arraylist 类型的 map
	 */
	public static ArrayList<HashMap<String, String>> getArrayListFromJSONArray(JSONArray json) {
		ArrayList<HashMap<String, String>> ret = new ArrayList<HashMap<String, String>>();
		JSONObject jsonObj = null;
		try {
			// Unlike getHashMapFromJSONObject, values are not URL-decoded. An element that is not
			// an object throws JSONException, which ends the loop, so the list keeps only the maps
			// built before it.
			for (int i = 0; i < json.length(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				jsonObj = json.getJSONObject(i);
				Iterator<?> keys = jsonObj.keys();
				String key;
				String value;
				while (keys.hasNext()) {
					key = (String) keys.next();
					value = jsonObj.getString(key);
					map.put(key, value);
				}
				ret.add(map);
			}
		} catch (JSONException e) {
			Log.e("error", "JSONException:" + e.getMessage());
		}
		return ret;
	}
	
	
	/**
	 * 是否json 对象类型字符串/
	 */
	public static boolean isJsonObject(String szContext) {
		// Only the first and last characters are checked, so "{x}" returns true without being
		// parsed.
		return (szContext != null && szContext.length() >= 1
				&& szContext.substring(0, 1).equals("{") && szContext.substring(
				szContext.length() - 1).equals("}"));
	}

	/**
	 * 获取 json 参数
	 */
	public static String getJsonParm(String strName, String strJson) {
		if (isJsonObject(strJson)) {
			try {
				JSONObject json = new JSONObject(strJson);
				// getString throws on a missing key. That exception is caught, and null is
				// returned, as for non-object input.
				return json.getString(strName);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * 是否json 数据类型
	 */
	public static boolean isJsonArray(String szContext) {
		// Same end-character test as isJsonObject, with brackets.
		return szContext != null && szContext.length() >= 1
				&& szContext.substring(0, 1).equals("[")
				&& szContext.substring(szContext.length() - 1).equals("]");
	}
}
