package com.syvitix.tdxUtil;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.jyViewV2.CfgDefine.tdxV2QsTradeInfo;

import org.json.JSONObject;

/** Broker ids: the short name of a broker as the core's broker table gives it. */
public class QsID {

	public static String GetQsNameById(int nQsid) {
		if (tdxAppFuncs.getInstance().GetRootView() == null) {
			return "";
		}
		tdxCallBackMsg msg = new tdxCallBackMsg(tdxCallBackMsg.MT_GETTDXQSINFOBYQSID);
		msg.SetParam(nQsid);
		try {
			return new JSONObject(tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(msg.GetMsgString()))
					.optString(tdxV2QsTradeInfo.KEY_QSJC, "");
		} catch (Exception e) {
			return "";
		}
	}
}
