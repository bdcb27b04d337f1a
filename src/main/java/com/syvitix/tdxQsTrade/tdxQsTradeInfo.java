package com.syvitix.tdxQsTrade;

import org.json.JSONObject;

/**
 * The broker whose trade pages are shown: its id and name, and the broker's own trade app
 * (package and activity) when trading opens there; kept as JSON text.
 */
public class tdxQsTradeInfo {
	public String mStrQsid = "";
	public String mStrQsName = "";
	public String mstrQsPackName = "";
	public String mstrQsActivityName = "";

	/** False for an empty or unreadable text; the fields then stay as they were. */
	public boolean LoadQsTradeInfoFromString(String strInfo) {
		if (strInfo == null || strInfo.isEmpty()) {
			return false;
		}
		try {
			JSONObject jo = new JSONObject(strInfo);
			mStrQsid = jo.optString("qsid", "");
			mStrQsName = jo.optString("qsname", "");
			mstrQsPackName = jo.optString("packname", "");
			mstrQsActivityName = jo.optString("activityname", "");
			return !mStrQsid.isEmpty();
		} catch (Exception e) {
			return false;
		}
	}

	public String GetQsTradeInfoString() {
		try {
			return new JSONObject().put("qsid", mStrQsid).put("qsname", mStrQsName)
					.put("packname", mstrQsPackName).put("activityname", mstrQsActivityName).toString();
		} catch (Exception e) {
			return "";
		}
	}
}
