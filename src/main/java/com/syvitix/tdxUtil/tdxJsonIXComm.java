package com.syvitix.tdxUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The parameters of a TQL request: one JSON object, sent as a one-element array. */
public class tdxJsonIXComm {
	private final JSONObject mJsonObj;

	public tdxJsonIXComm() {
		mJsonObj = new JSONObject();
	}

	/** Reads a parameter object, also in its sent form [ {...} ]; bad text gives an empty one. */
	public tdxJsonIXComm(String json) {
		this(json, json != null && json.trim().startsWith("["));
	}

	public tdxJsonIXComm(String json, boolean bArrayForm) {
		JSONObject obj = null;
		try {
			obj = bArrayForm ? new JSONArray(json).optJSONObject(0) : new JSONObject(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mJsonObj = obj == null ? new JSONObject() : obj;
	}

	public void Add(String key, Object value) throws JSONException {
		mJsonObj.put(key, value);
	}

	public void Add(String key, int value) throws JSONException {
		mJsonObj.put(key, value);
	}

	/** A missing key reads as empty; callers catch the JSONException that the declared form allows. */
	public String GetString(String key) throws JSONException {
		return mJsonObj.optString(key, "");
	}

	public int GetInt(String key) throws JSONException {
		return mJsonObj.optInt(key, 0);
	}

	public JSONObject GetJosnObj() {
		return mJsonObj;
	}

	public String GetString() {
		return mJsonObj.toString();
	}

	/** The request parameters as the TQL functions take them: [ {...} ]. */
	public String GetArrayString() {
		return new JSONArray().put(mJsonObj).toString();
	}
}
