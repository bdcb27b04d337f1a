/*
 * Robolectric shadow standing in for the native methods of the core library TdxAndroidCore
 * (not rebuilt): it hands out the core's handle, passes activity results on, closes the page on
 * top on the back key, and keeps texts as they are (no simplified-to-traditional table). Its timer
 * tells the root view once a second (message 268484641, by which the frame counts the idle time
 * that locks the trade).
 */
package com.syvitix.AndroidCore;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(tdxAndroidCore.class)
public class ShadowtdxAndroidCore {

	/** The core's timer message to the root view. */
	static final int MSG_TIMER = 268484641;
	private final Handler mTimer = new Handler(Looper.getMainLooper());

	@Implementation
	protected long nativeInit(String strUserPath, int nSDKMode, final RootView rootView) {
		if (rootView != null) {
			mTimer.postDelayed(new Runnable() {
				@Override
				public void run() {
					rootView.onNotify(MSG_TIMER, new tdxParam(), 0);
					mTimer.postDelayed(this, 1000);
				}
			}, 1000);
		}
		return TdxCoreStandIn.NewHandle();
	}

	@Implementation
	protected void nativeExit(long core) {
		mTimer.removeCallbacksAndMessages(null);
	}

	/**
	 * The back key closes the page on top as the top bar's back button does (message 0x50000014,
	 * sent on key up); on the frame's first page it is left to the activity.
	 */
	@Implementation
	protected boolean nativeOnKey(long core, int keyCode, boolean bDown) {
		UIViewManage views = tdxAppFuncs.getInstance().GetViewManage();
		if (keyCode != KeyEvent.KEYCODE_BACK || views == null || views.TestGetBackUIView() != 3) {
			return false;
		}
		if (!bDown) {
			tdxAppFuncs.getInstance().GetHandler().sendMessage(Message.obtain(null, 0x50000014, 0x50000014, 0));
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
