/*
 * The interface lists what modules may ask of the framework core. It covers SDK start-up and exit,
 * calls and data sent to named functions with answers through listeners, and lookups of items,
 * modules, views and resources. It also covers configuration reads by section, the Zxg codes, and
 * subscription notifications between web controllers. Its two nested listeners are the callback
 * types that InitTDXSdk and SetWebViewPostMsgListener take.
 */
package com.syvitix.AndroidCore;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.syvitix.Control.IRegWebInterface;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.tdxTxInterface.tdxTxInterfaceV2;

/** The framework's services as modules see them; tdxAppFuncs holds them. */
public interface ITdxAppCoreInterface {

	/** Told once the SDK has copied its files and started its transport. */
	interface tdxSdkInitOverListener {
		void onSdkInitOver();
	}

	/** Lets the host add its own message bridge to each web view the framework creates. */
	interface tdxCreateWebviewPostMsgListener {
		void onCreateWebviewPostMsg(Context context, WebView webView, WebChromeClient chromeClient);

		void destroyWebviewPostMsg(Context context, WebView webView, WebChromeClient chromeClient);
	}

	/**
	 * The end of start-up is reported through the listener's onSdkInitOver rather than by the
	 * return.
	 */
	void InitTDXSdk(Context context, int nVerMajor, int nVerMinor, int nVerPrivate, int nSDKMode, boolean bResDebug, ITdxAppCoreInterface.tdxSdkInitOverListener listener);

	void ExitTDXSdk();

	boolean IsTDXSdkInited();

	/**
	 * The overload with a Context differs only by that argument; the answer comes through
	 * tdxWebCallListener, since both return void.
	 */
	void tdxFuncCall(String tdxMark, String tdxFuncName, String tdxFuncParam, tdxWebViewCtroller.tdxWebCallListener listener);

	void tdxFuncCall(Context context,String tdxMark, String tdxFuncName, String tdxFuncParam, tdxWebViewCtroller.tdxWebCallListener listener);

	void tdxSendData(String tdxMark, String tdxFuncName, String tdxFuncData,String optParam,tdxWebViewCtroller.tdxSendCallBackListener listener);

	tdxTxInterfaceV2 GetTxHandler();

	tdxItemInfo FindTdxItemInfoByKey(String keyVal);

	UIViewBase GetCurView();

	tdxModuleInterface FindModuleInterfaceByName(String pModuleName);

	Drawable GetResDrawable(String resName);

	Bitmap GetCachePic(String picName);

	int GetCurQsID();

	String GetUserDataPath();

	String GetUserTmpPath();

	void AddZxg(String code, int setcode);

	void DelZxg(String code, int setcode);

	boolean IsInZxg(String szStockCode, int wMarket);

	/**
	 * Configuration is read per section (IM, HQ, Frame) with one int and one String getter each,
	 * and the trade getters below add a leading index.
	 */
	int GetQsCfgIntIM(String szKey, int nValue);

	String GetQsCfgStringIM(String szKey, String szValue);

	int GetQsCfgIntHQ(String szKey, int nValue);

	String GetQsCfgStringHQ(String szKey, String szValue);

	int GetQsCfgIntFrame(String szKey, int nValue);

	String GetQsCfgStringFrame(String szKey, String szValue);

	int GetTradeCfgIntTradeBase(int index, String szKey, int nValue);

	String GetTradeCfgStringTradeBase(int index, String szKey, String szValue);

	String GetSkinFlag();

	Activity __getBaseActivity();

	Activity getMainActivity();

	String genMachineInfo(String MobileNo, String MobilePhone);

	/**
	 * Notifications are matched by name; one SendSubscribeNotification overload names the sending
	 * controller and the other does not.
	 */
	void RegisterSubscribeObj(IRegWebInterface theWebCtroller, String strActionsFlag, String strRecvNotificationName);

	void UnRegisterSubscribeObj(IRegWebInterface theWebCtroller, String strNotificationName);

	void SendSubscribeNotification(IRegWebInterface theWebCtroller,String strNotificationName, String strMessage);

	void SendSubscribeNotification(String strNotifcationName, String strMessage);

	String GetSdcardTmpPath();

	ITdxItemClickInterface GetItemInfoClickProcess();

	/**
	 * The registered class is kept for GetTdxPushMsgClass, and CreateRecPushMsgObject makes
	 * push-message objects for a given context.
	 */
	void RegisterTdxPushMsgClass(Class<?> InterfaceClass);

	Class<?> GetTdxPushMsgClass();

	tdxRecPushMsgBase CreateRecPushMsgObject(Context pContext);

	/**
	 * The listener's two methods get the same context, WebView and chrome client, once at creation
	 * and once at destruction.
	 */
	void SetWebViewPostMsgListener(tdxCreateWebviewPostMsgListener listener);

}
