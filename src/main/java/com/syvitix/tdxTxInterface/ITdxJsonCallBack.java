package com.syvitix.tdxTxInterface;

/** Gets the answer of a request as JSON text. */
public interface ITdxJsonCallBack extends __ITdxResponseCallBack {
	void onCallBack(Object caller, String result);
}
