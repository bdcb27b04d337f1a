package com.syvitix.tdxUtil;

import org.json.JSONException;
import org.json.JSONObject;

/** A trade account linked to the user's account: its login identity, kept as JSON text. */
public class ZhConnectSID {
	public int mJYLX = 0;       //交易类型
	public int mQSID = 0;       //券商
	public int mZHLB = 0;       //账号类别
	public String mszDLZH = ""; //登录账号
	public int mLoginYyb = 0;   //登录营业部

	public ZhConnectSID() {
	}

	public ZhConnectSID(String szLoginInfo) {
		try {
			JSONObject jo = new JSONObject(szLoginInfo);
			mJYLX = jo.optInt("JYLX");
			mQSID = jo.optInt("QSID");
			mZHLB = jo.optInt("ZHLB");
			mszDLZH = jo.optString("DLZH");
			mLoginYyb = jo.optInt("LOGINYYB");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String GetZhConnectSID() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("JYLX", mJYLX).put("QSID", mQSID).put("ZHLB", mZHLB).put("DLZH", mszDLZH).put("LOGINYYB", mLoginYyb);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo.toString();
	}
}
