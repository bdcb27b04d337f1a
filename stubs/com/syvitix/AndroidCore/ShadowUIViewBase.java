/*
 * Robolectric shadow standing in for the native methods of the views (UIViewBase) in the core
 * library TdxAndroidCore (not rebuilt): each view gets a native handle, and the core's JSON
 * questions are answered by TdxCoreStandIn; the quote pages' peers and the watchlist store by
 * TdxHqViewStandIn.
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
		long handle = TdxCoreStandIn.NewHandle();
		TdxHqViewStandIn.Created(handle, strNativeClassName, refJavaObj);
		return handle;
	}

	@Implementation
	protected int nativeOnViewNotify(int nMsgID, tdxParam tdxParam, long nNativeCtrlPtr) {
		return TdxHqViewStandIn.OnViewNotify(nNativeCtrlPtr, nMsgID, tdxParam);
	}

	@Implementation
	protected String nativeGetJsonInfo(String strInfoMsg, long nNativeCtrlPtr) {
		String answer = TdxHqViewStandIn.GetJsonInfo(strInfoMsg);
		return answer != null ? answer : TdxCoreStandIn.GetJsonInfo(strInfoMsg);
	}

	@Implementation
	protected String nativeGetViewStringInfo(int ntd_infoType, long nNativeCtrlPtr) {
		// 4105: the phone bound to the device (setbindinfo)
		return ntd_infoType == 4105 ? TdxCoreStandIn.GetProfileString("Device", "BindPhone", "", TdxCoreStandIn.CfgFile("user.ini")) : "";
	}
}
