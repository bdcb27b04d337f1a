package com.syvitix.tdxUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class tdxJSONObject extends JSONObject {
	public tdxJSONObject(String json) throws JSONException {
		super(json);
	}
}
