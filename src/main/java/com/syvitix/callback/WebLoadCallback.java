package com.syvitix.callback;

/** A page that shows web content and tells how loading went. */
public interface WebLoadCallback {
	void loadUrl(String url);

	void onLoadErr(int errCode, String errMsg);

	void onReady(String url);

	<T> T getTapInfo(String key, Object value);
}
