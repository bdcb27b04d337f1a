package com.syvitix.AndroidCore;

/** Finds the weex pages the weex module runs. */
public interface ITdxWeexModuleIn {
	UIViewBase getWeexViewByInstansceId(String mstrInstanceId);

	String getWeexPathByInstanceID(String mstrInstanceId);
}
