package com.syvitix.tdxTxInterface;

import com.syvitix.tdxJniBridge.JIXCommon;

/** Gets the answer of a request as its table. */
public interface ITdxIXCallback extends __ITdxResponseCallBack {
	void onCallBack(Object caller, JIXCommon data);
}
