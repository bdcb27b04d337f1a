package com.syvitix.AndroidCore;

import org.json.JSONObject;

/** A page that describes itself later, through a listener. */
public interface ITdxZDInfoAsynInterface {

	interface TdxZDInfoListener {
		void onTdxZDInfo(JSONObject zdInfo);
	}

	int getZDInfo(TdxZDInfoListener listener);
}
