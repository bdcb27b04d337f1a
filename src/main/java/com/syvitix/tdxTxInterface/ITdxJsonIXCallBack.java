package com.syvitix.tdxTxInterface;

/** Gets the table of an answer converted to JSON. */
public interface ITdxJsonIXCallBack extends __ITdxResponseCallBack {
	void onCallBack(Object caller, String resultJson);
}
