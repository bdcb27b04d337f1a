/*
 * Declares the native functions behind JEventBusCallback, each taking the native pointer, plus the
 * Java wrapper where needed.
 */
package com.syvitix.eventbus;

public class TdxEventBusCallBackJNI {
	public final static native long new_JEventBusCallback();
	public final static native void delete_JEventBusCallback(long jarg1);
	public final static native void JEventBusCallback_initCallBack(long jarg1, JEventBusCallback jarg1_, long jarg2, int jarg3, Object jarg4);
	public final static native void JEventBusCallback_releseCallBack(long jarg1, JEventBusCallback jarg1_, long jarg2);
}
