/*
 * Callbacks that receive personal account info and fund and margin query results as JSON.
 */
package com.galrero.uimanager.sdk;

import net.minidev.json.JSONObject;

public interface PbJYDataListener {

	//主动上传个人信息。主要是登录后获取的资金账号和客户编号
	public void WTQuPersonInfo(JSONObject personInfo);
	
	//查询资金号和保证金信息
	public void WTQuMoney(JSONObject userMoneyInfo);
}
