package com.syvitix.AndroidCore;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;

import com.syvitix.tdxTx.tdxTx;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * The framework's core (native library TdxAndroidCore) as Java sees it. Creating it sets up the
 * user data folder, the core's message handler and the root view; then, on the handler, it copies
 * the configuration shipped in the assets' "tdxcfg" folder into the user data folder (on the first
 * run of a version), starts the transport and reports the copy as finished to tdxAppFuncs. The
 * engine itself (quotes, drawing, configuration tables) answers through the native methods.
 */
public class tdxAndroidCore {
	/** The assets folder whose files are copied into the user data folder. */
	public static final String ASSET_CFG_DIR = "tdxcfg";
	private static final String SP_NAME = "tdxAndroidCore";

	private static Class<?> mRootViewClass = RootView.class;
	private static String mUserPath = "";

	private final Context mContext;
	private final Handler mCoreHandler;
	private final int mSDKMode;
	private final String mOemVerInfo;
	private final boolean mbFirstRun;
	private boolean mbCopyFinished = false;
	private long mNativeCore = 0;

	public tdxAndroidCore(Context context, int nVerMajor, int nVerMinor, int nVerPrivate, boolean bResDebug, boolean bThreePard) {
		this(context, nVerMajor, nVerMinor, nVerPrivate, 0, bResDebug);
	}

	/** nSDKMode: 0 the app itself, 2 the level-2 quote SDK, 3 embedded in another app. */
	public tdxAndroidCore(Context context, int nVerMajor, int nVerMinor, int nVerPrivate, int nSDKMode, boolean bResDebug) {
		mContext = context;
		mSDKMode = nSDKMode;
		mOemVerInfo = nVerMajor + "." + nVerMinor + "." + nVerPrivate;
		mUserPath = context.getFilesDir().getAbsolutePath() + "/tdx/";
		tdxAppFuncs.getInstance().SetUserDataPath(mUserPath);
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		mbFirstRun = bResDebug || !mOemVerInfo.equals(sp.getString("CopiedVersion", ""));
		mCoreHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				tdxAppFuncs.getInstance().GetTdxMsgHandleObserver().NotifyActivityMsgHandle(msg);
			}
		};
		RootView rootView = CreateRootView(context);
		mNativeCore = nativeInit(mUserPath, nSDKMode, rootView);
		if (rootView != null) {
			rootView.SetRootViewInfo(mCoreHandler, mNativeCore);
			tdxAppFuncs.getInstance().SetRootView(rootView);
		}
		mCoreHandler.post(new Runnable() {
			@Override
			public void run() {
				CopyCfgFiles();
			}
		});
	}

	private static RootView CreateRootView(Context context) {
		try {
			return (RootView) mRootViewClass.getConstructor(Context.class).newInstance(context);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Copies the shipped configuration on a version's first run, then reports it done. */
	private void CopyCfgFiles() {
		if (mbFirstRun) {
			try {
				CopyAssetDir(mContext.getAssets(), ASSET_CFG_DIR, new File(mUserPath));
				mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
						.putString("CopiedVersion", mOemVerInfo).apply();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		mbCopyFinished = true;
		tdxTx.StartWork(mContext);
		tdxAppFuncs.getInstance().onCopyFileFinish();
	}

	private static void CopyAssetDir(AssetManager am, String assetPath, File dest) throws IOException {
		String[] names = am.list(assetPath);
		if (names == null || names.length == 0) {
			dest.getParentFile().mkdirs();
			InputStream in = am.open(assetPath);
			OutputStream out = new FileOutputStream(dest);
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			return;
		}
		dest.mkdirs();
		for (String name : names) {
			CopyAssetDir(am, assetPath + "/" + name, new File(dest, name));
		}
	}

	/** The class the core creates as root view (RootView or a subclass). */
	public static void SetRootViewName(Class<?> rootViewClass) {
		if (rootViewClass != null) {
			mRootViewClass = rootViewClass;
		}
	}

	/** The user data folder, ending in "/". */
	public static String GetUserPath() {
		return mUserPath;
	}

	public Handler GetCoreHandle() {
		return mCoreHandler;
	}

	public int GetSDKMode() {
		return mSDKMode;
	}

	public String GetOemVerInfo() {
		return mOemVerInfo;
	}

	public boolean isCopyFinished() {
		return mbCopyFinished;
	}

	public boolean getIsFisrtRun() {
		return mbFirstRun;
	}

	public boolean IsFisrtRun() {
		return mbFirstRun;
	}

	public String getDevId() {
		return getDevId(false);
	}

	/** The device's Android id; bForce asks again instead of using the saved one. */
	public String getDevId(boolean bForce) {
		SharedPreferences sp = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		String id = sp.getString("DevId", "");
		if (bForce || id.isEmpty()) {
			id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
			id = id == null ? "" : id;
			sp.edit().putString("DevId", id).apply();
		}
		return id;
	}

	public String getDevMac() {
		return getDevMac(false);
	}

	/** Android gives apps no hardware address: the fixed placeholder it reports. */
	public String getDevMac(boolean bForce) {
		return "02:00:00:00:00:00";
	}

	public String GetDevBrand() {
		return Build.BRAND;
	}

	public String GetDevInfo() {
		return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
	}

	/** An id made once per installation. */
	public String getTdxUniqueID(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		String id = sp.getString("UniqueID", "");
		if (id.isEmpty()) {
			id = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("UniqueID", id).apply();
		}
		return id;
	}

	public String GetGUID() {
		return UUID.randomUUID().toString().replace("-", "").toUpperCase();
	}

	public String getLocalIpAddressString() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/** True when a network interface holds a global IPv6 address. */
	public boolean IsCanUseIPv6() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (address instanceof Inet6Address && !address.isLoopbackAddress() && !address.isLinkLocalAddress()) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/** 0 no network, 1 mobile, 2 WIFI; the core is told the state. */
	public int checkNetworkInfo() {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		int nState = 0;
		if (info != null && info.isConnected()) {
			nState = info.getType() == ConnectivityManager.TYPE_WIFI ? 2 : 1;
		}
		SetNetStateInfo(nState == 2 ? "tdxWifi:" + getDevMac() : nState == 1 ? "tdxMobile:MONET" : "tdxNone:UNKNOWN");
		return nState;
	}

	public void SetNetStateInfo(String strInfo) {
		nativeSetNetStateInfo(mNativeCore, strInfo);
	}

	/** Starts the core's connections. */
	public void tdxStart() {
		nativeStart(mNativeCore);
	}

	public void SetBarType(int nViewType) {
		nativeSetBarType(mNativeCore, nViewType);
	}

	public void InitPhoneStyle() {
		nativeInitPhoneStyle(mNativeCore, tdxAppFuncs.getInstance().IsPhoneStyle());
	}

	/** Loads the pictures of the user data folder. */
	public void LoadSdcardResPicInfo() {
		tdxPicManage.getInstance().ReLoadSdcardPictureInfo();
	}

	/** Asks the user whether to leave, as the back key on the first page does. */
	public void reTurnAskExit() {
		if (tdxAppFuncs.getInstance().GetRootView() != null) {
			tdxAppFuncs.getInstance().GetRootView().OpenAskExitDlg();
		}
	}

	public void tdxOnResume() {
		nativeOnActivityState(mNativeCore, 1);
	}

	public void tdxOnPause() {
		nativeOnActivityState(mNativeCore, 2);
	}

	public void tdxReStartActivity() {
		nativeOnActivityState(mNativeCore, 3);
	}

	public void tdxOnConfigurationChanged(Configuration newConfig) {
		nativeOnActivityState(mNativeCore, newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? 11 : 10);
	}

	public boolean tdxOnKeyDown(int keyCode, KeyEvent event) {
		return nativeOnKey(mNativeCore, keyCode, true);
	}

	public boolean tdxOnKeyUp(int keyCode, KeyEvent event) {
		return nativeOnKey(mNativeCore, keyCode, false);
	}

	/** 0 or less: the core used the result. */
	public int tdxOnActivityResult(int requestCode, int resultCode, Intent data) {
		return nativeOnActivityResult(mNativeCore, requestCode, resultCode);
	}

	/** 0 or less: the core used the answer. */
	public int onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		return nativeOnActivityResult(mNativeCore, requestCode, grantResults != null && grantResults.length > 0 ? grantResults[0] : -1);
	}

	public byte[] getTdxStructInfo(String strFuncName, byte[] data, Object tag) {
		return nativeGetStructInfo(mNativeCore, strFuncName, data);
	}

	/** Sends an event-bus message to the quick-js side (nTarget 0) or to the core (1). */
	public long _invokeEBMsg(String strAction, long msgPtr, int nTarget) {
		return nativeInvokeEBMsg(mNativeCore, strAction, msgPtr, nTarget);
	}

	public void OnDestroy() {
		nativeOnActivityState(mNativeCore, 4);
	}

	public void Exit() {
		nativeExit(mNativeCore);
		mNativeCore = 0;
	}

	private native long nativeInit(String strUserPath, int nSDKMode, RootView rootView);

	private native void nativeExit(long core);

	private native void nativeStart(long core);

	private native void nativeSetNetStateInfo(long core, String strInfo);

	private native void nativeSetBarType(long core, int nViewType);

	private native void nativeInitPhoneStyle(long core, boolean bPhoneStyle);

	private native void nativeOnActivityState(long core, int nState);

	private native boolean nativeOnKey(long core, int keyCode, boolean bDown);

	private native int nativeOnActivityResult(long core, int requestCode, int resultCode);

	private native byte[] nativeGetStructInfo(long core, String strFuncName, byte[] data);

	private native long nativeInvokeEBMsg(long core, String strAction, long msgPtr, int nTarget);

	public native void nativeSetProperty(int nProperty, float fValue);

	public native String nativeJT2FT(String str);

	public native String nativeGetCoreInfo();

	public native String nativeGetCoreBuildTime();

	public native void nativeJsTpReq(String szId, String szName, String szData, String szCallBack, long ptr);

	public native void nativeJsWebReqWebId(int iWebId, String szTarget, String szId, String szName, String szData, String szCallBack, long ptr);
}
