package com.syvitix.tdxTxInterface;

import com.syvitix.tdxJniBridge.JIXCommon;

/** The transport's request interface (tdxSessionMgrProtocol): logins, quote and TQL requests. */
public interface tdxTxInterfaceV2 {

	/** Supplies the machine information a trade login sends. */
	interface tdxGetMachineInfoListener {
		String onGetMachineInfo();
	}

	/** Told the result of a login, as JSON. */
	interface tdxLoginListener {
		void OnLoginReuslt(int result, String msg, int errId, String sessionName, String resultJson);
	}

	/** Told the result of a login as its table. */
	interface tdxLoginIXListener extends tdxLoginListener {
		void OnLoginReuslt(int result, String msg, int errId, String sessionName, JIXCommon common);
	}

	int LoginJy(int loginType, String sessionNameStr, String routeStr, String jsonParam,
				tdxGetMachineInfoListener machineInfoListener, tdxLoginListener loginResultCallBack);

	int SendHqReq(String sessionNameStr, String hqReqName, String param, Object user);

	int SendTqlData(String sessionNameStr, String tqlNameStr, String jsonDataStr, __ITdxResponseCallBack callBack);

	int SendTqlData(String sessionNameStr, String tqlNameStr, byte[] data, __ITdxResponseCallBack callBack);
}
