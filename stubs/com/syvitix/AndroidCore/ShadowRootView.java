/*
 * Robolectric shadow standing in for the native methods of the root view in the core library
 * TdxAndroidCore (not rebuilt): colours and sizes come from the colour and size tables of the
 * user data folder (TdxCoreStandIn), local settings from its ini files, local files from its files or its syscfg folder
 * (their text, as the app's configuration ships them: no decoding). A size the tables lack
 * gets a plain default (fonts 44, heights 132, other edges 24, in 1080-wide units). The screen
 * going off (8233) locks the trade: the core's timer ticks at once with no lock time left (the
 * lock minutes, 16595, are 0 for that tick; otherwise the frame's default).
 */
package com.syvitix.AndroidCore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(RootView.class)
public class ShadowRootView extends ShadowUIViewBase {
	/** The core's message telling the root view the skin it draws with. */
	private static final int NDK_SETSKIN = 0x4202;

	/** The root view's message: the screen went off. */
	private static final int MSG_SCREENOFF = 8233;
	private boolean mScreenOff = false;
	@RealObject
	private RootView mRoot;

	@Implementation
	protected int nativeOnViewNotify(int nMsgID, tdxParam tdxParam, long nNativeCtrlPtr) {
		if (nMsgID != MSG_SCREENOFF) {
			return super.nativeOnViewNotify(nMsgID, tdxParam, nNativeCtrlPtr);
		}
		mScreenOff = true;
		try {
			mRoot.onNotify(ShadowtdxAndroidCore.MSG_TIMER, new tdxParam(), 0);
		} finally {
			mScreenOff = false;
		}
		return 1;
	}

	@Implementation
	protected String nativeGetViewStringInfo(int ntd_infoType, long nNativeCtrlPtr) {
		return ntd_infoType == 16595 && mScreenOff ? "0" : super.nativeGetViewStringInfo(ntd_infoType, nNativeCtrlPtr);
	}

	@Implementation
	protected void nativeNotifyNdkRoot(int style, String szParam, long nViewPtr) {
		if (style == NDK_SETSKIN) {
			TdxCoreStandIn.SetSkinDir(szParam);
		}
	}

	@Implementation
	protected int nativeGetColorByName(String sName) {
		return TdxCoreStandIn.GetColor(sName);
	}

	@Implementation
	protected int nativeGetColorByNameV2(String sName) {
		return TdxCoreStandIn.GetColor(sName);
	}

	private static float DefaultSize(String sName) {
		return sName.contains("Font") ? 44 : sName.contains("Height") ? 132 : 24;
	}

	@Implementation
	protected float nativeGetFontAndEdgeByName(String sName) {
		return TdxCoreStandIn.GetSize(sName, DefaultSize(sName));
	}

	@Implementation
	protected float nativeGetSizeSet(String sKeyName) {
		return TdxCoreStandIn.GetSize(sKeyName, DefaultSize(sKeyName));
	}

	@Implementation
	protected int nativeSetLocalCfg(String sCfgName, String sSection, String sName, String sKey, String sValue, int iType, int iInstance) {
		TdxCoreStandIn.WriteProfileString(sSection, sKey, sValue, TdxCoreStandIn.CfgFile(sCfgName));
		return 1;
	}

	@Implementation
	protected String nativeGetLocalCfg(String sCfgName, String sSection, String sKey, String sDefault, int iInstance) {
		return TdxCoreStandIn.GetProfileString(sSection, sKey, sDefault, TdxCoreStandIn.CfgFile(sCfgName));
	}

	/** A local file of the user data folder, else of its syscfg folder. */
	private static java.io.File LocalFile(String szFileName) {
		java.io.File file = new java.io.File(TdxCoreStandIn.CfgFile(szFileName));
		return file.isFile() ? file : new java.io.File(TdxCoreStandIn.CfgFile("syscfg/" + szFileName));
	}

	@Implementation
	protected int nativeSetLocalFile(String szFileName, String szName, String szValue) {
		try {
			java.nio.file.Files.write(LocalFile(szFileName).toPath(), szValue.getBytes("UTF-8"));
			return 1;
		} catch (java.io.IOException e) {
			return 0;
		}
	}

	/** The text of a local file; "" when there is none. */
	@Implementation
	protected String nativeGetLocalFile(String szFileName, String szName, int iByteType) {
		try {
			return TdxCoreStandIn.ReadText(LocalFile(szFileName).getPath());
		} catch (Exception e) {
			return "";
		}
	}
}
