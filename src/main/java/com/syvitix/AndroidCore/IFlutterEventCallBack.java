package com.syvitix.AndroidCore;

/** Answer of a flutter page to an event sent to it. */
public interface IFlutterEventCallBack {
	void onCallBack(String eventName, String error, Object result);
}
