package com.syvitix.callback;

/** Hears what the user does on a TApp page's bars (for tracking). */
public interface TrackCallBack {
	<T> void click(T item);

	void dbClick();

	void tdxActivity();
}
