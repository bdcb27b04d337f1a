package com.syvitix.tdxUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class tdxJSONObject extends JSONObject {
	public tdxJSONObject(String json) throws JSONException {
		super(json);
	}

	/** The value under the key as text, or the default when the key is absent. */
	public String getString(String key, String defaultValue) {
		return has(key) && !isNull(key) ? optString(key) : defaultValue;
	}
}
