/*
 * Sends an encoded request as a TQL call over a named session of the running transport engine. The
 * protobuf overload encodes the message to bytes and then calls the byte overload.
 */
package com.syvitix.tdxTxL2;

import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTxInterface.ITdxArrayByteCallBack;

import java.util.HashMap;

/** Sends the quote server's protobuf requests over a session and hands back the answer bytes. */
public class tdxSessionUtil {
	private static tdxSessionUtil mInstance;

	/**
	 * Creates the shared instance lazily on the first call.
	 */
	public static tdxSessionUtil getInstance() {
		if (mInstance == null) {
			mInstance = new tdxSessionUtil();
		}
		return mInstance;
	}

	public int SendTqlData(String sessionName, String tqlName, com.google.protobuf.GeneratedMessageV3 request,
						   HashMap<String, Object> httpHeadParams, ITdxArrayByteCallBack callBack) {
		if (request == null) {
			return -1;
		}
		return SendTqlData(sessionName, tqlName, request.toByteArray(), httpHeadParams, callBack);
	}

	public int SendTqlData(String sessionName, String tqlName, byte[] request,
						   HashMap<String, Object> httpHeadParams, ITdxArrayByteCallBack callBack) {
		// Returns -1 without sending when tdxTx.StartWork has not created the engine or the
		// request is null. Otherwise it returns the session manager's result, and the answer bytes
		// arrive at callBack.
		if (tdxTx.mtdxTxEngine == null || request == null) {
			return -1;
		}
		return tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendTqlData(sessionName, tqlName, request, callBack);
	}
}
