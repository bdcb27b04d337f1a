package com.syvitix.tdxTx;

import com.syvitix.tdxJniBridge.JIXCommon;

/**
 * A receiver of the transport's answers: what it sends, with itself as sender, comes back to the
 * matching On... method. The nested listeners hear the transport's events (tdxTxEngine).
 */
public abstract class tdxTxInterface {

	/** A trade login finished. */
	public interface tdxJyLoginResultListener {
		void onTdxJyLoginResult(int loginType, String sessionId, int errCode, String errInfo, JIXCommon common);
	}

	/** Any TQL answer arrived. */
	public interface tdxOnRecverListener {
		void OnRecData(String sessionName, String tqlName, int errCode, String errInfo, String sendMark, JIXCommon common);
	}

	/** A session connected (code 0 or more) or dropped (-1). */
	public interface tdxTxOnConnListener {
		void OnTdxTxConn(String sessionName, int code);
	}

	/** The server pushed data. */
	public interface tdxTxOnPushDataListener {
		int OnPushDataListener(String sessionName, int pushType, String pushName, String content, JIXCommon common);
	}

	public void OnRecTqlData(String sessionName, String tqlName, int errCode, String errInfo, String sendMark, JIXCommon common) {
	}

	public void OnHqRec(int errCode, String sessionName, String reqName, String data, Object user) {
	}

	public void OnTaapiServiceRec(int errCode, String serviceName, String transId, String data, Object user) {
	}
}
