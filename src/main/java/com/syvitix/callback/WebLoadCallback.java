package com.syvitix.callback;

/** A page that shows web content and can be told to load an address (or run a script). */
public interface WebLoadCallback {
	void loadUrl(String url);
}
