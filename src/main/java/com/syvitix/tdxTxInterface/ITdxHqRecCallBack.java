package com.syvitix.tdxTxInterface;

/** Gets the answer of a quote request. */
public interface ITdxHqRecCallBack extends __ITdxResponseCallBack {
	void onHqRec(Object sender, int nErrorNo, String strSessionName, String strReqName, String strData);
}
