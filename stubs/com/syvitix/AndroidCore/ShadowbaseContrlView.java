/*
 * Robolectric shadow standing in for the native methods of the quote controls (baseContrlView)
 * in the core library TdxAndroidCore (not rebuilt): each control gets a native handle, its
 * messages go to its peer in TdxHqViewStandIn; the engine draws nothing.
 */
package com.syvitix.AndroidCore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(baseContrlView.class)
public class ShadowbaseContrlView extends org.robolectric.shadows.ShadowView {

	@Implementation
	protected long nativeInitControl(int nType, String strParam, long nParentPtr, android.view.View view) {
		long handle = TdxCoreStandIn.NewHandle();
		TdxHqViewStandIn.Created(handle, strParam, view);
		return handle;
	}

	@Implementation
	protected int nativeOnCtrlNotify(int nCmd, tdxParam objInPut, long nNativeCtlPtr) {
		return TdxHqViewStandIn.OnCtrlNotify(nNativeCtlPtr, nCmd, objInPut);
	}

	@Implementation
	protected String nativeGetCtrlJsonInfo(String jsonString, long addr) {
		return "";
	}
}
