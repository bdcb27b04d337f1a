package com.syvitix.tdxTxInterface;

import java.util.HashMap;

/** A table callback that carries values of the request (e.g. its "sendMark") to its answer. */
public abstract class TdxIXCallBack implements ITdxIXCallback {
	private final HashMap<String, String> mCacheInfo = new HashMap<String, String>();

	public void setCacheInfo(String key, String value) {
		mCacheInfo.put(key, value);
	}

	public String getCacheInfo(String key) {
		return mCacheInfo.get(key);
	}

	@Override
	public void exception(int errorCode, String errorInfo) {
	}
}
