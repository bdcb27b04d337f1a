package com.syvitix.tdxTxInterface;

/** Base of the answer callbacks of a request: how a failed request is told. */
public interface __ITdxResponseCallBack {
	void exception(int errorCode, String errorInfo);
}
