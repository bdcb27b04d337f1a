package com.syvitix.AndroidCore;

import org.json.JSONObject;

/** A page that can describe itself (function name, title, ...) for the assistant. */
public interface ITdxZDInfoInterface {
	JSONObject getZDInfo();
}
