/*
 * Robolectric shadow standing in for the native methods of the views (UIViewBase) in the core
 * library TdxAndroidCore (not rebuilt): each view gets a native handle, and the core's JSON
 * questions are answered by TdxCoreStandIn.
 */
package com.syvitix.AndroidCore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(UIViewBase.class)
public class ShadowUIViewBase {

	@Implementation
	protected long nativeInitView(int nViewID, UIViewBase objUIViewBase) {
		return TdxCoreStandIn.NewHandle();
	}

	@Implementation
	protected long nativeInitViewByName(String strNativeClassName, UIViewBase refJavaObj) {
		return TdxCoreStandIn.NewHandle();
	}

	@Implementation
	protected String nativeGetJsonInfo(String strInfoMsg, long nNativeCtrlPtr) {
		return TdxCoreStandIn.GetJsonInfo(strInfoMsg);
	}

	@Implementation
	protected String nativeGetViewStringInfo(int ntd_infoType, long nNativeCtrlPtr) {
		return "";
	}
}
