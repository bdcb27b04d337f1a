package com.syvitix.tdxTxInterface;

/** Gets the answer of a request as bytes. */
public interface ITdxArrayByteCallBack extends __ITdxResponseCallBack {
	void onCallBack(Object caller, byte[] data);
}
