/*
 * Robolectric shadow standing in for the native methods of the core library TdxAndroidCore
 * (not rebuilt): it hands out the core's handle, passes activity results and keys on (the device's
 * back key is the frame's back, as the core's back message 268464155 is), and keeps texts as they
 * are (no simplified-to-traditional table).
 */
package com.syvitix.AndroidCore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(tdxAndroidCore.class)
public class ShadowtdxAndroidCore {

	@Implementation
	protected long nativeInit(String strUserPath, int nSDKMode, RootView rootView) {
		return TdxCoreStandIn.NewHandle();
	}

	@Implementation
	protected boolean nativeOnKey(long core, int keyCode, boolean bDown) {
		if (keyCode != android.view.KeyEvent.KEYCODE_BACK || tdxAppFuncs.getInstance().GetHandler() == null) {
			return false;
		}
		if (bDown) {
			tdxAppFuncs.getInstance().GetHandler().sendEmptyMessage(0x50000014);
		}
		return true;
	}

	/** 1: the framework handles the result itself. */
	@Implementation
	protected int nativeOnActivityResult(long core, int requestCode, int resultCode) {
		return 1;
	}

	@Implementation
	protected byte[] nativeGetStructInfo(long core, String strFuncName, byte[] data) {
		return new byte[0];
	}

	@Implementation
	public String nativeJT2FT(String str) {
		return str;
	}

	@Implementation
	public String nativeGetCoreInfo() {
		return "stand-in core";
	}

	@Implementation
	public String nativeGetCoreBuildTime() {
		return "Mon, 1 Jan 2024 00:00:00 GMT";
	}
}
