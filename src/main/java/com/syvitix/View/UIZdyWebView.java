/*
 * Hosts a web page inside a native view and bridges it to the app's quote, session and lifecycle
 * events. setBundleData reads run parameters and bundle extras into fields, InitView builds the
 * web view from those fields and starts the load through the little-app proxy, and onReady later
 * swaps in the final layout and sets the ready flag that gates tdxActivity. Native events
 * (notifications, quote refreshes, back key, file answers, chooser results) reach the page mostly
 * as "javascript:" calls built here, with string arguments quoted by toJsString. ExitView undoes
 * the layout listener, secure-window flag, web view, proxy and subscription that earlier steps set
 * up.
 */
package com.syvitix.View;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxFWRootView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.Control.ITdxWebviewOpenFileChooser;
import com.syvitix.Control.WebLoadCallback;
import com.syvitix.Control.tdxWebView;
import com.syvitix.LittleApp.ITLittleAppInterface;
import com.syvitix.LittleApp.TdxTAppProxy;
import com.syvitix.LittleApp.TdxTAppUtil;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.tdxOemInterface.OemResultTemp;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTxInterface.ITdxTaapiServiceCallBack;
import com.syvitix.tdxUtil.FileUtils;
import com.syvitix.tdxUtil.StatusBarUtil;
import com.syvitix.tdxUtil.TdxFunctionUtil;
import com.syvitix.tdxUtil.tdxJsonIXComm;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将指定url作为一个页面进行显示
 */
public class UIZdyWebView extends UIViewBase implements  tdxWebView.tdxWebViewListener, ITdxWebviewOpenFileChooser, ITLittleAppInterface, IRegWebInterface, WebLoadCallback
{
	/**
	 * Used both as the id of the bottom button bar and as the anchor the web view is placed above
	 * in onReady.
	 */
	private static final int WEBID = 8193;
	/**
	 * Id given to the web view when ResetColorSet reloads a local page.
	 */
	private static final int UIHQVIEW_WEBID = 4097;

	private tdxWebView mTdxWebView = null;
	private Bundle	mData = null;
	private String mstrParam = "";
	private boolean mbAotuRefresh = false;   ////是否自动刷新
	/**
	 * Only a value of exactly "1" in the PullMode run parameter turns this on; InitView then
	 * enables pull-to-refresh.
	 */
	private int    mPullMode = 0;			//下拉刷新模式，WEB端注册回调，可使用tdxPullToRefresh 刷新
	private boolean mbUseWebTitle = false;  // 是否使用web网页标题
	private String mstrPageID = "";
	private String mstrFuncName = "";
	private String mstrCallBack = "";
	private String mCode = "";
	private String mszName = "";
	private int mSetCode = 0;
	private tdxSessionMgrProtocol mtdxSessionMgrProtocol = null;
	private static final int JAMSG_SETGNINFO	   = 1;
	/**
	 * Same size as the length that onNotify passes to ReqFile.
	 */
	private static final int MAX_FILELEN = 30*1024;

	/**
	 * Last visible height seen by the layout listener; a layout pass with an unchanged height is
	 * skipped.
	 */
	private int usableHeightPrevious = 0;
	private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = null;
	/**
	 * Set to 1 by the RedrawView run parameter; then InitView installs the keyboard-aware height
	 * listener, tdxUnActivity hides the keyboard, and ExitView restores the height.
	 */
	private int		mIsRedrawView = 0;					//是否需要重绘高度，配置RedrawView,WEB 界面高度自适应
	private RelativeLayout mLayout = null;

	/**
	 * When 1, onHqRefresh stops reloading the page.
	 */
	private int mHqConnectedFlag = 0;					//是否行情连接之后进行页面刷新
	/**
	 * Name of a page function run on the back key; it can come from the BackFunc run parameter,
	 * the backfunc extra, or a SetWebBackFunc message, whichever was set last.
	 */
	private String mBackFunc = "";						//指定返回时的页面js 函数
	private int mProgressWebView = 0;							// 是否使用进度条
	private int mProgressWebViewColor = Color.RED;				//进度条颜色
	/**
	 * Stays false until onReady, so tdxActivity does nothing before the page is loaded.
	 */
	private boolean mbTAppReadyFlag = false;
	/**
	 * Set only by the page's TDXAPI_ListenerHqRefresh message; until then onRefreshHq never calls
	 * into the page.
	 */
	private boolean mbListenerHqRefresh = false;
	/**
	 * Read from the StatusBarFlag extra; when it is 1 together with mStatusBar 0, the
	 * keyboard-hidden branch of the layout listener subtracts the top bar height.
	 */
	private int mStatusBarFlag = -1;
	private int mStatusBar = -1;

	//底部按钮高度
	private int mBtmH = 120;
	private String mstrYzmLoginedAction = "";		//一键验证码登录成功之后所需触发的操作
	private String mstrYzmLoginedParam = "";
	private String mstrYzmLoginedJsonAns = "";
	/**
	 * Result of the OEM query in the constructor; when it is 1, onActivityResult leaves chooser
	 * results to the base class.
	 */
	private int mMsZduChromeClient  = 0;
	private int mBackColor;

	/**
	 * Sets the native class and top bar style, resolves theme colors and subscribes to
	 * KEY_TDX_XCFIRSTREG, which ExitView unsubscribes again.
	 */
	public UIZdyWebView(Context context)
	{
		super(context);

		mNativeClass = "CUIHqWebView";
		mPhoneTobBarTxt = "";
		mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2";
		mPhoneTopbarType = 14;

		// The field is always null here, so the session protocol is fetched once per view; ReqFile
		// depends on it being set.
		if(mtdxSessionMgrProtocol == null)
			mtdxSessionMgrProtocol = tdxTx.mtdxTxEngine.GetSessionMgrProtocol();

		mBackColor = tdxColorSetV2.getInstance().GetDefaultColor("WebBackColor");

		mProgressWebViewColor = tdxColorSetV2.getInstance().GetDefaultColor("ProgressWebViewColor");
		// A configured color of 0 is read as "not set", so the progress bar falls back to red.
		if(mProgressWebViewColor == 0)
			mProgressWebViewColor = Color.RED;
		tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "KEY_TDX_XCFIRSTREG", "");

		mMsZduChromeClient = tdxAppFuncs.getInstance().tdxQsHqProxy(mContext, "OEMKEY_ZDY_CHROMECLIENT", null, new OemResultTemp());//是否忽略自定义的chromeclient;
	}

	/**
	 * Builds the web view and a RelativeLayout holding it, applies options parsed in
	 * setBundleData, registers the little-app proxy and starts loading the configured page through
	 * it.
	 */
	@Override
	public View InitView(Handler handler, Context context) {
		super.InitView(handler, context);

		this.mHandler = handler;

		// The factory may return null; the direct constructor is then used, so later lines can use
		// mTdxWebView without a null check.
		mTdxWebView = tdxWebView.CreateTdxWebViewV2(this.mHandler, context, this, nNativeViewPtr, 0);
		if (mTdxWebView == null)
			mTdxWebView = new tdxWebView(this.mHandler, context, this, nNativeViewPtr, 0);

		// mProgressWebView is only set in setBundleData, so the progress bar appears only if that
		// ran before this method.
		if (mProgressWebView >= 1 && mTdxWebView != null) {
			mTdxWebView.addProgressWebview(mProgressWebViewColor, 3);
		}

		if(mPullMode>0)
		{
			mTdxWebView.SetPullToRefresh();
			mTdxWebView.requestFocusFromTouch();
		}

		// mData is non-null only when setBundleData got a bundle, so the security code, market and
		// name are passed on only in that case.
		if(mData!=null)
			mTdxWebView.SetCurGgxInfo(mSetCode, mCode, mszName);

		RelativeLayout layout = new RelativeLayout(context);

		SetShowView(layout);

		if(mBackColor != 0)
			mTdxWebView.SetBackColor(mBackColor);

		if(mbUseWebTitle)
			mTdxWebView.SetUseWebTitleFlag(true);

		// Without item info mBtmH keeps its default of 120; with item info a missing YszcBtmHeight
		// gives 0 and onReady adds no bottom bar.
		if(mTdxBaseItemInfo != null)
			mBtmH = tdxTransfersDataTypeUtil.GetParseInt(mTdxBaseItemInfo.getRunParamValue("YszcBtmHeight"), 0);

		LinearLayout.LayoutParams fillParams =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,	LinearLayout.LayoutParams.MATCH_PARENT);
		layout.addView(mTdxWebView.GetShowView(), fillParams);
		mLayout = layout;

		//注册回调,只有注册了 才能收到 调用js传来的消息
		TdxTAppUtil.getInstance().addTAppProxy(this, GetShowView());
		if(mTdxBaseItemInfo != null)
		{
			// The run tag is turned into a little-app URI and extra URL parameters are appended
			// before the proxy loads it; if no proxy is registered nothing is loaded here.
			String uri = TdxTAppUtil.getInstance().converTAppUri(mTdxBaseItemInfo.mstrRunTag);
			TdxTAppProxy proxy = TdxTAppUtil.getInstance().getTAppProxy(this);
			if(proxy != null)
				proxy.loadTApp(AddUrlParameter(uri), "");
		}

		if(mIsRedrawView==1)
			addLayoutListener(layout);

		if(mTdxBaseItemInfo != null)
		{
			// A SetProtectScreen value of 1 makes the window secure; ExitView reads the same
			// parameter and turns it off again.
			int iSetProtectScreen = tdxTransfersDataTypeUtil.GetParseInt(mTdxBaseItemInfo.getRunParamValue("SetProtectScreen"), 0);
			if(iSetProtectScreen == 1 && context != null && (context instanceof Activity))
			{
				boolean bProtect = true;
				tdxAppFuncs.getInstance().setWindowSecure(bProtect, (Activity)context);
			}
		}

		return layout;
	}
	
	/**
	 * If a ReLoadBackColor run parameter is present, the web view and item id are handed to an OEM
	 * module action at state initialisation.
	 */
	@Override
	public void InitState() {
		super.InitState();

		if (mTdxBaseItemInfo != null && !TextUtils.isEmpty(mTdxBaseItemInfo.getRunParamValue("ReLoadBackColor"))){
			OemResultTemp resultTemp = new OemResultTemp<>();
			resultTemp.resultObj = mTdxWebView;
			resultTemp.resultString = mTdxBaseItemInfo.mstrID;
			tdxAppFuncs.getInstance().tdxQsHqProxyModuleActions(mContext, "OEMKEY_ZDYWEBVIEW_INITSTATE", "", null, resultTemp, null);
		}
	}

	/**
	 * Builds a bottom bar of mBtmH height with one centered button half the screen width; the
	 * button opens a confirmation dialog.
	 */
	private void initBottomLayout(ViewGroup parentLayout){

		//viewBottom
		RelativeLayout viewBottom  =  new RelativeLayout(mContext);
		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mBtmH);
		relParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		relParams.addRule(RelativeLayout.ABOVE, WEBID);
		viewBottom.setLayoutParams(relParams);
		viewBottom.setId(WEBID);

		int ReqWidth = (int)(tdxAppFuncs.getInstance().GetWidth() *0.50);

		RelativeLayout.LayoutParams helptxtParams = new RelativeLayout.LayoutParams(ReqWidth, RelativeLayout.LayoutParams.MATCH_PARENT);

		// Top and bottom margins of 5 are scaled by the vertical screen rate.
		helptxtParams.setMargins(0,(int)(5*tdxAppFuncs.getInstance().GetVRate()),0,(int)(5*tdxAppFuncs.getInstance().GetVRate()));
		helptxtParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		tdxTextView helpTxtbtn = new tdxTextView(mContext, 1);
		helpTxtbtn.setTextSize(tdxAppFuncs.getInstance().GetNormalSize()*0.80f);
		helpTxtbtn.setText(tdxAppFuncs.getInstance().ConvertJT2FT("撤回同意并退出APP"));
		helpTxtbtn.setGravity(Gravity.CENTER);
		helpTxtbtn.SetCommboxFlag(true);
		helpTxtbtn.setTextColor(tdxColorSetV2.getInstance().GetTdxColorSet("YszcBtmBtn", "TxtColor"));

		Drawable drawable =
				tdxStaticFuns.getBkgDrawable(tdxAppFuncs.getInstance().GetResDrawable("sczq_yszcbtm"), tdxAppFuncs.getInstance().GetResDrawable("sczq_yszcbtm"));

		helpTxtbtn.setBackgroundDrawable(drawable);
		helpTxtbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tdxAppFuncs.getInstance().GetRootView() != null)
					tdxAppFuncs.getInstance().GetRootView().tdxMessageBox(0, "", "撤回同意将退出APP,我们无法再为您提供服务", "继续使用", "撤回并退出", new UIDialogBase.tdxDialogClickListener() {
						@Override
						public void OnClickBtn(int nBtnIndex) {
							// Button index 1 shows a thank-you toast and keeps the app open; any
							// other index calls tdxPrivacyExitApp.
							if (nBtnIndex == 1) {
								tdxAppFuncs.getInstance().ToastTs("感谢您的信任和支持");
							} else {
								tdxAppFuncs.getInstance().tdxFuncCall("", "tdxPrivacyExitApp", "", null);
							}
						}
					});

			}
		});

		viewBottom.addView(helpTxtbtn, helptxtParams);

		// This background color replaces the drawable set above, so the drawable is not what ends
		// up shown.
		int iColor = tdxColorSetV2.getInstance().GetTdxColorSet("YszcBtmBtn", "BackColor");
        helpTxtbtn.setBackgroundColor(iColor);

		parentLayout.addView(viewBottom);

	}

	/***刷新页面高度****/
	private void addLayoutListener(final View main) {
		// On each layout pass compares the visible window height with the root height to guess
		// whether the soft keyboard is shown, then resizes the view to the visible area.
		mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				if (main == null)
					return;

				ViewGroup.LayoutParams lp = main.getLayoutParams();

				Rect r = new Rect();
				main.getWindowVisibleDisplayFrame(r);

				int visibleHeight = r.bottom - r.top;

				// With no top bar and a translucent status bar, the area under the status bar
				// counts as visible, so the full bottom edge is used.
				if(mTdxBaseItemInfo != null && !mTdxBaseItemInfo.HasTopBar())
				{
					if(tdxAppFuncs.getInstance().getIsTranslucentStatus() == 1)
					{
						visibleHeight = r.bottom;
					}
				}

				if (visibleHeight == usableHeightPrevious)
					return;

				// Example: root height 2000 and visible height 1200 give a difference of 800, more
				// than 2000/4 = 500, so the keyboard branch runs; with visible 1900 the difference
				// is 100 and the hidden branch runs.
				int heightDifference = main.getRootView().getHeight() - visibleHeight;
				int DiffHalf = main.getRootView().getHeight()/4;

				if (heightDifference > DiffHalf) {
					// keyboard probably just became visible

					if(Build.VERSION.SDK_INT > 19)
					{
						if(mTdxBaseItemInfo != null && !mTdxBaseItemInfo.HasTopBar())
							lp.height = visibleHeight;
						else
							lp.height = visibleHeight - tdxAppFuncs.getInstance().GetTopBarHeight();
					}
					else {
						if(mTdxBaseItemInfo != null && !mTdxBaseItemInfo.HasTopBar())
						{
							if (tdxAppFuncs.getInstance().getIsTranslucentStatus() == 1) {
								lp.height = visibleHeight;
							} else
								lp.height = visibleHeight -  StatusBarUtil.getStatusBarHeight(mContext);
						}
						else
							lp.height = visibleHeight - tdxAppFuncs.getInstance().GetTopBarHeight() - StatusBarUtil.getStatusBarHeight(mContext);
					}

				} else {
					// keyboard probably just became hidden
					if(mStatusBarFlag == 1) {
						if(mStatusBar == 0){
							lp.height = visibleHeight - tdxAppFuncs.getInstance().GetTopBarHeight();
						}
						else lp.height = visibleHeight;
					}
					else lp.height = visibleHeight;
				}

				main.requestLayout();

				// Stored last, so the next pass with the same height returns early and
				// requestLayout does not loop.
				usableHeightPrevious = visibleHeight;
			}
		};

		main.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
	}
	
	@Override
	public void setBundleData(Bundle bundle){
		super.setBundleData(bundle);
		
		int iAutoRefresh = 0;

		if(mTdxBaseItemInfo != null){
			String strAuto = mTdxBaseItemInfo.getRunParamValue("AutoRefresh");
			if(strAuto != null && !strAuto.isEmpty())
			{
				try{
					// A non-numeric AutoRefresh value is ignored and auto refresh stays off; only
					// values above 0 turn it on.
					iAutoRefresh = Integer.parseInt(strAuto);
					if(iAutoRefresh > 0)
						mbAotuRefresh = true;
				} catch (Exception e) {
				}
			}

			String strPullMode = mTdxBaseItemInfo.getRunParamValue("PullMode");
			if(strPullMode != null && strPullMode.equals("1"))
				mPullMode = 1;

			String strUseWebTitle = mTdxBaseItemInfo.getRunParamValue("UseWebTitle");
			if(strUseWebTitle != null && strUseWebTitle.equals("1"))
				mbUseWebTitle = true;

			String strRedraw = mTdxBaseItemInfo.getRunParamValue("RedrawView");
			if(strRedraw != null && strRedraw.equals("1"))
				mIsRedrawView = 1;

			String strHqConnectedRefresh = mTdxBaseItemInfo.getRunParamValue("HqConnectedRefresh");
			if(strHqConnectedRefresh != null && strHqConnectedRefresh.equals("1"))
				mHqConnectedFlag = 1;

			mBackFunc = mTdxBaseItemInfo.getRunParamValue("BackFunc");

			String strProgressWebView = mTdxBaseItemInfo.getRunParamValue("ProgressWebView");
			if(strProgressWebView != null && strProgressWebView.equals("1"))
				mProgressWebView = 1;
		}
		
		if(bundle == null)
		{
			return;
		}

		mData = bundle;

		mstrParam = mData.getString("URLPARAM");
		mstrPageID = mData.getString("tdxPageID");
		mstrFuncName = mData.getString("tdxFuncName");
		mstrCallBack = mData.getString("tdxCallBack");
		String strBackFunc = mData.getString("backfunc");
		// A non-empty backfunc extra overrides the BackFunc run parameter.
		if(!TextUtils.isEmpty(strBackFunc))
			mBackFunc = mData.getString("backfunc");
		mCode = bundle.getString("zqdm");
		// The market code may arrive as an Integer or a numeric String under "domain".
		Object o = bundle.get("domain");
		if (o != null) {
			if (o instanceof Integer) {
				mSetCode = (Integer) o;
			} else if (o instanceof String) {
				try {
					mSetCode = tdxTransfersDataTypeUtil.GetParseInt((String) o);
				} catch (NumberFormatException e) {
				}
			}
		}
		// The zqinfo JSON is used only when zqdm is empty; for example
		// {"ZQCODE":"A1","ZQSETCODE":1} sets mCode to "A1" and mSetCode to 1, with the name
		// defaulting to "".
		if (bundle.containsKey("zqinfo") && TextUtils.isEmpty(mCode)) {
			String jsonString = bundle.getString("zqinfo", "");
			try {
				JSONObject json = new JSONObject(jsonString);
				mCode = json.optString("ZQCODE", "");
				mszName = json.optString("ZQNAME", "");
				mSetCode = json.optInt("ZQSETCODE", 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (TextUtils.isEmpty(mCode)) {
			mCode = bundle.getString("ZQCODE");
			String sSetCode = bundle.getString("ZQSETCODE");
			if (!TextUtils.isEmpty(sSetCode)) {
				mSetCode = tdxTransfersDataTypeUtil.GetParseInt(sSetCode, 0);
			} else {
				mSetCode = bundle.getInt("ZQSETCODE", 0);
			}
			mszName = bundle.getString("ZQNAME");
		}

		if (bundle.containsKey("StatusBarFlag")) {
			mStatusBarFlag = bundle.getInt("StatusBarFlag", 0);
		}

		if (bundle.containsKey("StatusBar")) {
			mStatusBar = bundle.getInt("StatusBar", -1);
		}

		// Kept for firstRegAction, which forwards these values after the KEY_TDX_XCFIRSTREG event.
		mstrYzmLoginedAction = mData.getString("jyloginedaction");
		mstrYzmLoginedParam = mData.getString("jyloginedparam");
		mstrYzmLoginedJsonAns = mData.getString("jyLoginAns");
	}

	/**
	 * Returns "" for a null or empty URL, fills in the status bar height placeholder and appends
	 * mstrParam as a query string unless the URL is a javascript: call.
	 */
	public String AddUrlParameter(String szUrl)
	{
		if(szUrl == null || szUrl.isEmpty())
			return "";

		if(szUrl.contains("#STATUSHEIGHT#"))
		{
			int statusBarHeight = 0;
			// For this one GetCurQsID value the height is converted with convertToWebPx before
			// substitution; otherwise the raw height is used.
			if (tdxAppFuncs.getInstance().GetCurQsID() == 49) {
				statusBarHeight = tdxAppFuncs.getInstance().GetStatusBarHeight(mContext);
				statusBarHeight =  tdxAppFuncs.getInstance().convertToWebPx(statusBarHeight, mContext);
				szUrl = szUrl.replace("#STATUSHEIGHT#", statusBarHeight + "");
			}else{
				statusBarHeight = tdxAppFuncs.getInstance().GetStatusBarHeight(mContext);
				szUrl = szUrl.replace("#STATUSHEIGHT#", statusBarHeight + "");
			}
		}

		//加上单独参数
		if(mstrParam != null && !mstrParam.isEmpty() && !szUrl.contains("javascript:"))
		{
			// Example: with mstrParam "x=1", "a.html" becomes "a.html?x=1" and "a.html?y=2"
			// becomes "a.html?y=2&x=1".
			if (!szUrl.contains("?"))
		    {
		        String strUrl = szUrl + "?" + mstrParam;

				return strUrl;
		    }
		    else
		    {
		        String strUrl = szUrl + "&" + mstrParam;

				return strUrl;
		    }
		}

		return szUrl;
	}

	/**
	 * Calls the page's tdxListenerHqRefresh only while the view is active, not exiting, and the
	 * page has asked for these refreshes.
	 */
	private void onRefreshHq(){
		if (!mbViewExitFlag && mViewActivityFlag && mbListenerHqRefresh) {
			if (mTdxWebView != null)
				mTdxWebView.loadUrl("javascript:tdxListenerHqRefresh()");
		}
	}

	@Override
	public int onNotify(int nNotifyID, tdxParam Param, long lParam)
	{
		switch(nNotifyID)
		{
		case 268464169:
			//添加与系统相同的刷新通知
			if(mTdxWebView != null){
				mTdxWebView.loadUrl("javascript:tdxActivity()");
				mTdxWebView.loadUrl("javascript:tdxRefresh()");
			}
			break;
        case 268488812:
            onRefreshHq();
            break;
		case 1342177374:		//获取文件
			// Parameters 0 to 3 are the message, handle, attach JSON with filetype and filename,
			// and the JS callback name.
			String Msg     = Param.getParamByNo(0);
			String nHandle = Param.getParamByNo(1);
			String pszattachInfo = Param.getParamByNo(2);	//应答回调参数
			String pszCallBack = Param.getParamByNo(3);
			//处理附加数据信息
			JSONArray attachArray = new JSONArray();

			tdxJsonIXComm pJsonInfo = new tdxJsonIXComm(pszattachInfo);
			String Filetype = "";
			String Filename = "";
			try {
				Filetype = pJsonInfo.GetString("filetype");	//文件类型
				Filename = pJsonInfo.GetString("filename");	//文件名称
			} catch (JSONException e) {
				e.printStackTrace();
				ToastTs("解析文件名出错.");
				// A bad attach JSON ends handling here with a toast, so the base class does not
				// see this notification.
				return 0;
			}

			// The order matters: the answer handlers read the handle, file name and callback back
			// from indices 1, 2 and 3.
			attachArray.put(Msg);
			attachArray.put(nHandle);
			attachArray.put(Filename);
			attachArray.put(pszCallBack);

			ReqFile(Filename, 0, 0, 30*1024, attachArray.toString());
			break;
		case 1342177451:
			if(mCreatorListener != null){
				String szContent = Param.getParamByNo(0);
				String szParam1 = Param.getParamByNo(1);

				// The creator listener gets page id, function name, callback and content joined by
				// "|"; empty fields still keep their separators.
				String sn = mstrPageID + "|" + mstrFuncName + "|" + mstrCallBack + "|" + szContent;
				mCreatorListener.OnNotifyCreator(sn, szParam1);
			}
			break;
		case 1342177481:
            if(tdxAppFuncs.getInstance().getIsTranslucentStatus() == 1
					&& mContext instanceof Activity) {
                StatusBarUtil.setColorForDrawerLayout((Activity)mContext, tdxFWRootView.getInstance().GetSlidingMenu(),
                        tdxColorSetV2.getInstance().GetTopBarColor("BackColor"), 0);
            }
			break;

		default:
			break;
		}

		return super.onNotify(nNotifyID, Param, lParam);
	}

	@Override
	protected int onCallBackMsgNotify(JSONObject jsonObject){
		try {
			String msgType = jsonObject.getString("MSGTYPE");

			if(msgType.equalsIgnoreCase("WebZdyBtnClick")){
				String szFunc = jsonObject.getString("PARAM0");

				if (szFunc != null && !szFunc.isEmpty()) {
					if (mTdxWebView != null) {
						// Example: PARAM0 "onShare" becomes "javascript:onShare()".
						String szFuncCall = "javascript:" + szFunc + "()";
						mTdxWebView.loadUrl(szFuncCall);
					}
				}
			}else if(msgType.equalsIgnoreCase("SetWebBackFunc")){
				mBackFunc = jsonObject.optString("PARAM0");
			} else if (TextUtils.equals(msgType, "TDXAPI_ListenerHqRefresh")) {
				mbListenerHqRefresh = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return super.onCallBackMsgNotify(jsonObject);
	}

	//获取文件
	public void ReqFile(String szFileName, long nType, long nStartPos, long nLen, final String attachInfo)
	{
		JSONObject js = new JSONObject();
		try {
			js.put("fileName", szFileName);
			js.put("fileType", nType);

			mtdxSessionMgrProtocol.SendTaapiServiceReq("HQSession", "tdxGetServFile",
					js.toString(), new ITdxTaapiServiceCallBack() {

						@Override
						public void OnTaapiServiceAns(Object arg0,
								int serviceId, String serviceType, String serviceName,
								String data) {
							if (TextUtils.isEmpty(data))
								return;

							// Both escaped and real CRLF and LF sequences are removed so the data
							// fits into a single-line javascript: URL.
							String buffer = data.replace("\\r\\n", "").replace("\r\n", "").replace("\\n", "").replace("\n", "");

							String szFileName="";
							String szHandle = "";
							String szCallBack = "";

							try {
								JSONArray attachArray = new JSONArray(attachInfo);
								szHandle = attachArray.getString(1);
								szFileName = attachArray.getString(2);
								szCallBack = attachArray.getString(3);

								// Calls callback(fileName, handle, 0, data) with each string
								// quoted by toJsString.
								String szFuncCall = "javascript:" + szCallBack + "(" + toJsString(szFileName) + "," + toJsString(szHandle) + ",0," + toJsString(buffer) + ")";
								mTdxWebView.loadUrl(szFuncCall);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void exception(int arg0, String errMsg) {
							tdxLogOut.e("zzy", errMsg);
						}
					}, null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void OnHqRec(int errcode, String errinfo, String buf,
			String querytype, Object node) {
		if(errcode == 0)
		{
			SetViewInfo("MPFILEREQ", buf);
		}
		else
		{
			ToastTs("返回数据出错.");
		}
	}

	@Override
	public void onHqRefresh()
    {
		super.onHqRefresh();

		if(mTdxWebView != null)
		{
			// With HqConnectedRefresh set, quote refreshes no longer reload the page.
			if(mHqConnectedFlag < 1)
            	mTdxWebView.Refresh();
		}
	}

	/**
	 * Only MPFILEREQ is handled: the JSON carries buf and tdx_attach, and the result is delivered
	 * the same way as in ReqFile; the return value is always 0.
	 */
	public int SetViewInfo(String szKind, String szInfo)
	{
		String szBuf = "";
		String szAttachInfo = "";

		if(szKind.equals("MPFILEREQ"))
		{
			szBuf = "";
			szAttachInfo = "";

			JSONObject json;
			try {
				json = new JSONObject(szInfo);
				szBuf = json.optString("buf");
				szAttachInfo = json.optString("tdx_attach");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if(szBuf == null)
				return 0;

		    // 处理数据
			szBuf = szBuf.replace("\\r\\n", "").replace("\r\n", "").replace("\\n", "").replace("\n", "");

			String szFileName="";
			String szHandle = "";
			String szCallBack = "";

			try {
				JSONArray attachArray = new JSONArray(szAttachInfo);
				szHandle = attachArray.getString(1);
				szFileName = attachArray.getString(2);
				szCallBack = attachArray.getString(3);
			} catch (JSONException e) {
				e.printStackTrace();
				ToastTs("解析返回数据出错.");
				szHandle = "";
				szFileName = "";
			}

			String szFuncCall = "javascript:" + szCallBack + "(" + toJsString(szFileName) + "," + toJsString(szHandle) + ",0," + toJsString(szBuf) + ")";
			mTdxWebView.loadUrl(szFuncCall);
		}

		return 0;
	}

	private static String toJsString(String s) {
		return JSONObject.quote(s == null ? "" : s)
				.replace("%", "\\u0025")
				.replace("\u2028", "\\u2028")
				.replace("\u2029", "\\u2029");
	}
	/**
	 * 切换主题
	 */
	@Override
	public void ResetColorSet() {
		// On a theme change the page is reloaded: a net URL directly, or otherwise a file under
		// the user path's webApp/app folder through the little-app proxy.
		super.ResetColorSet();

		if(mTdxBaseItemInfo != null && mTdxBaseItemInfo.IsNetUrl())
			mTdxWebView.loadUrl(AddUrlParameter(mTdxBaseItemInfo.mstrRunTag));
		else if(mTdxBaseItemInfo != null)
		{
			mTdxWebView.setId(UIHQVIEW_WEBID);
			mTdxWebView.SetTdxWebViewListener(this);
			String uri = "file:///" + tdxAndroidCore.GetUserPath() + "webApp/app/" + mTdxBaseItemInfo.mstrRunTag;
			uri = TdxTAppUtil.getInstance().converTAppUri(uri);
			TdxTAppProxy proxy = TdxTAppUtil.getInstance().getTAppProxy(this);
			if(proxy != null)
				proxy.loadTApp(AddUrlParameter(uri), "");
		}

		if(mBackColor != 0)
			mTdxWebView.SetBackColor(mBackColor);
	}

	@Override
	public int JsTpAns(int nType, String szCode, int nSetCode, String szName, String szAnsRec, String szFuncName) {
		if (szFuncName == null || szFuncName.length() == 0
				|| szAnsRec == null) return 0;

		String szFuncCall;

		// Example: func "show", code "A1", name "N", set code 1 and answer "x\r\ny" give
		// javascript:show("A1","N",1,"x<br />y").
		szFuncCall = "javascript:"
					+ szFuncName + "("
					+ toJsString(szCode)
					+ "," + toJsString(szName)
					+ "," + nSetCode
					+ "," + toJsString(szAnsRec.replace("\r\n", "<br />")) + ")";

		mTdxWebView.loadUrl(szFuncCall);

		return 0;
	}

	@Override
	public void tdxActivity()
	{
		super.tdxActivity();
		// Before onReady the page is not loaded, so neither the auto refresh nor the JS
		// notification is sent.
		if(!mbTAppReadyFlag)
		{
			return;
		}

		if(mbAotuRefresh)
		{
			if(mTdxWebView != null)
				mTdxWebView.Refresh();
		}

		if(mTdxWebView != null)
			mTdxWebView.loadUrl("javascript:tdxActivity()");

		// With no top bar and a translucent status bar, the status bar state is reset to 0 on each
		// activation.
		if(mTdxBaseItemInfo != null && !mTdxBaseItemInfo.HasTopBar())
		{
			if(tdxAppFuncs.getInstance().getIsTranslucentStatus() == 1){
				TdxFunctionUtil.setStatusBarState(mContext, 0);
			}
		}
	}

	@Override
	public void vitualExitView() {
		super.vitualExitView();

		// 沉浸式状态栏时按顶栏背景色为状态栏着色
		if(tdxAppFuncs.getInstance().getIsTranslucentStatus() == 1
				&& mContext instanceof Activity) {

			StatusBarUtil.setColorForDrawerLayout((Activity) mContext, tdxFWRootView.getInstance().GetSlidingMenu(),
					tdxColorSetV2.getInstance().GetTopBarColor("BackColor"), 0);
		}
	}

	@Override
	public void tdxUnActivity()
	{
		// Tells the page it became inactive and, in redraw mode, hides the soft keyboard so the
		// resize listener does not keep a shrunken height.
		super.tdxUnActivity();

		if(mTdxWebView != null)
			mTdxWebView.loadUrl("javascript:tdxUnActivity()");

		if(mIsRedrawView==1)
		{
			InputMethodManager inputManager = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (inputManager.isActive()) {
				inputManager.hideSoftInputFromWindow(mLayout.getWindowToken(), 0);// 隐藏软键盘
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// After a load error the page is not consulted and the default back handling runs.
			if(onLoadErrFlag)
				return super.onKeyDown(keyCode, event);

			//指定特定js 返回函数
            if(mBackFunc != null && !mBackFunc.isEmpty() && mTdxWebView != null){
				int useZdyBack = tdxAppFuncs.getInstance().GetQsCfgIntFrame("WEBVIEWUSEZDYBACKV2", 0);
				final String szJsFunc = "javascript:" + mBackFunc + "()";
				final String checkFuncJs  = String.format("javascript:typeof window.%s", mBackFunc);
				// With WEBVIEWUSEZDYBACKV2 set, the page is first asked whether the function
				// exists; the answer arrives asynchronously, so the key is consumed right away and
				// the fallback runs inside the callback.
				if(useZdyBack != 0){
					if(mTdxWebView.GetWebView() != null)
					{
						mTdxWebView.GetWebView().evaluateJavascript(checkFuncJs, new ValueCallback<String>() {
							@Override
							public void onReceiveValue(String value) {
								if (value != null && value.contains("function")) {
									mTdxWebView.loadUrl(szJsFunc);
								} else {
									if(webViewBackFunc())
										return;
									WebView _webView = mTdxWebView.GetWebView();
									if (_webView != null && _webView.canGoBack()) {
										_webView.goBack();
									}else{
										// With no page function and no history, a message with
										// arg1 1 is sent to the app handler.
										Message msg = new Message();
										msg.what = 1342177300;
										msg.arg1 = 1;
										tdxAppFuncs.getInstance().GetHandler().sendMessage(msg);
									}
								}

							}
						});
					}
				}
				else mTdxWebView.loadUrl(szJsFunc);

				// The key counts as handled even when GetWebView is null and no call is made.
				return true;
			}else if(webViewBackFunc()){
				return true;
			}

			if(mTdxBaseItemInfo != null && mTdxBaseItemInfo.mstrTool.contains("Close") && event != null)
			{
				if(mTdxWebView != null)
				{
					WebView _webView = mTdxWebView.GetWebView();
					if(_webView != null && _webView.canGoBack()) {
						_webView.goBack(); // goBack()表示返回WebView的上一页面

						return true;
					}
				}

			}
		}
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected String GetCientOperaInfoParam()
    {
		if (mTdxWebView != null) {
			String url = mTdxWebView.getUrl();
			if(url == null && mTdxBaseItemInfo != null){
				url = mTdxBaseItemInfo.mstrRunParam;
			}
			if(url == null) url = "";

			String szIndex = tdxAppFuncs.getInstance().getUrlValueByNameEx(url, "clickindex");
			if(szIndex == null || szIndex.isEmpty()){
				szIndex = tdxAppFuncs.getInstance().getUrlValueByNameEx(url, "id");
			}

			if (szIndex == null || szIndex.isEmpty()) {
				String szConUrl = url.split("\\?")[0];
				if (szConUrl != null && !szConUrl.isEmpty()) {
					if (szConUrl.startsWith("http")) {
						return szConUrl;
					}

					szConUrl = szConUrl.replace(tdxAppFuncs.getInstance().GetUserDataPath() + "webApp/app/", "");
					if (szConUrl.startsWith("file://")) {
						szIndex = szConUrl.replaceFirst("file://", "");
					}
				}
			}

			return szIndex;
		}

		return super.GetCientOperaInfoParam();
	}

    @Override
    protected String GetCientOperaInfoOtherParam() {
        if(mTdxWebView != null)
        {
            String url = mTdxWebView.getUrl();
            if(url == null && mTdxBaseItemInfo != null){
                url = mTdxBaseItemInfo.mstrRunParam;
            }

            if(url == null)
				url = "";

            url = url.replace(tdxAppFuncs.getInstance().GetUserDataPath()+"webApp/app/", "");

            if(url.startsWith("file://"))
                url = url.replaceFirst("file://", "");

            JSONObject json = new JSONObject();
            try {
                json.put("file", url);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return json.toString();
        }

        return super.GetCientOperaInfoOtherParam();
    }

    @Override
    public void ExitView() {

		if (mbViewExitFlag) {
			return;
		}

		super.ExitView();

		if(mIsRedrawView==1 && mOnGlobalLayoutListener != null){
			// The view is given back the full root height before the listener is removed, so a
			// keyboard-shrunk height is not left in place.
			ViewGroup.LayoutParams lp = mLayout.getLayoutParams();
			if(lp != null)
				lp.height = mLayout.getRootView().getHeight();

			mLayout.requestLayout();

			mLayout.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
		}

		if(mTdxBaseItemInfo != null)
		{
			// Turns off the secure window that InitView turned on for the same SetProtectScreen
			// value.
			int iSetProtectScreen = tdxTransfersDataTypeUtil.GetParseInt(mTdxBaseItemInfo.getRunParamValue("SetProtectScreen"), 0);
			if(iSetProtectScreen == 1 && mContext !=null && (mContext instanceof  Activity))
			{
				boolean bProtect = false;
				tdxAppFuncs.getInstance().setWindowSecure(bProtect, (Activity)mContext);
			}
		}

		//清除webview
		if (mTdxWebView != null)
			mTdxWebView.destroy();

		//清除代理
		TdxTAppUtil.getInstance().removeTAppProxy(this);
		tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "KEY_TDX_XCFIRSTREG");
	}

	@Override
	public void tdxReStartActivity()
	{
		// The page gets tdxActivity before the base class handles the restart.
		if(mTdxWebView != null)
			mTdxWebView.loadUrl("javascript:tdxActivity()");

		super.tdxReStartActivity();
	}

	@Override
	public void onProgressChanged(int newProgress, int maxValue) {
	}

	@Override
	public void onResetSize(int newWidth, float newHeight) {
	}

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        mUploadCallBackAboveL = filePathCallback;
        showFileChooser();
        return true;
    }

	private static final int FILECHOOSER_RESULTCODE = 2001;
    /**
     * Pending chooser callback; it must be answered once, with a file or with null, and is then
     * cleared.
     */
    private ValueCallback<Uri[]> mUploadCallBackAboveL;
    /**
     * Path the camera writes its photo to; onActivityResult falls back to it when the result has
     * no data URI.
     */
    private String mCameraFilePath;

    /*** 调用系统相册选择图片 */
    private void showFileChooser() {

        //调用系统相册选择图片
        Intent albumIntent = new Intent(Intent.ACTION_GET_CONTENT);
        albumIntent.addCategory(Intent.CATEGORY_OPENABLE);
        albumIntent.setType("image/*");    /*** 创建拍照存储的图片文件 */
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A millisecond timestamp file name in the user temp folder gives each capture its own
        // file.
        mCameraFilePath = tdxAppFuncs.getInstance().GetUserTmpPath() + File.separator + System.currentTimeMillis() + ".jpg";
        String authority = mContext.getPackageName() + ".fileProvider";

		if (Build.VERSION.SDK_INT >= 24) {
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mContext, authority, new File(mCameraFilePath)));
		}else{
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraFilePath)));
		}    //创建跳转主菜单

		// The chooser lists the gallery picker plus the camera as an extra option; mContext must
		// be an Activity for the result to come back here.
		Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);    //设置弹出框的标题
		chooserIntent.putExtra(Intent.EXTRA_TITLE, "选择图片");
		chooserIntent.putExtra(Intent.EXTRA_INTENT, albumIntent);
		chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{takePictureIntent});
		((Activity) mContext).startActivityForResult(Intent.createChooser(chooserIntent, "选择图片"), FILECHOOSER_RESULTCODE);
    }

	@Override
	public int onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles chooser results unless the OEM flag says the custom chrome client is ignored;
		// other request codes go to the base class.
		if(requestCode == FILECHOOSER_RESULTCODE && mMsZduChromeClient != 1){
            Uri[] results = null;
            Uri uri = null;
			if (data != null && resultCode == Activity.RESULT_OK) {
				uri = data.getData();
			}
			// With no data URI, a camera photo at mCameraFilePath is used if that file exists.
			if (uri == null && !TextUtils.isEmpty(mCameraFilePath)) {
				File file = new File(mCameraFilePath);
				if (file.exists()) {
					uri = Uri.fromFile(file);
				}
			}

			if (uri != null) {
				Uri realUri = null;
				// The URI is resolved to a real file path, and only an existing regular file is
				// passed to the page.
				String filePath = FileUtils.getFilePathByUri(mContext, uri);
				if (!TextUtils.isEmpty(filePath)) {
					File file = new File(filePath);
					if (file.exists() && file.isFile()) {
						realUri = Uri.fromFile(file);
					}
				}
				if (realUri != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					if (mUploadCallBackAboveL != null && realUri != null) {
						results = new Uri[]{realUri};
						mUploadCallBackAboveL.onReceiveValue(results);
						mUploadCallBackAboveL = null;
						return 0;
					}
				}
			}
			// 未取得有效文件时，通知页面取消选择
			clearUploadMessage();
			return 0;
		}
		return super.onActivityResult(requestCode, resultCode, data);
	}

	private void clearUploadMessage() {
		if(mUploadCallBackAboveL != null){
			mUploadCallBackAboveL.onReceiveValue(null);
			mUploadCallBackAboveL = null;
		}
	}

	@Override
	public void onReady(String url) {
		onLoadErrFlag = false;
		RelativeLayout layout = (RelativeLayout) GetShowView();
		layout.removeAllViews();

		RelativeLayout.LayoutParams iparams =new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		// The web view is placed above the bottom bar only when mBtmH is positive, which requires
		// item info with a positive YszcBtmHeight.
		if (mBtmH > 0){
			iparams.addRule(RelativeLayout.ABOVE, WEBID);
			initBottomLayout(layout);
		}

		layout.addView(mTdxWebView.GetShowView(), iparams);
		SetShowView(layout);

		if (mTdxWebView != null)
			mTdxWebView.loadUrl(url);

		mbTAppReadyFlag = true;

		// Activation events that came before the page was ready were skipped, so tdxActivity is
		// run here if the view is already active.
		if(!mbViewExitFlag && mViewActivityFlag){
			tdxActivity();
		}
	}

	/**
	 * Set by onLoadErr and cleared by onReady; while set, the back key skips the page's back
	 * handling.
	 */
	boolean onLoadErrFlag = false;
	@Override
	public void onLoadErr(int errorCode, String description) {
		onLoadErrFlag = true;
	}

	@Override
	public <T> T getTapInfo(String type, Object bParam) {
		if(TextUtils.equals(type, "GetLoadUrl")) {
			if (mTdxWebView != null) {
				return (T) mTdxWebView.getUrl();
			}
			return (T) "";
		}
		return null;
	}

	/**
	 * Returns true whenever WEBBACKPRESS names a function; that function is then called and,
	 * unless it returns the string "true", the fallback goes back in history, sends the close
	 * message, or asks to exit on the last view.
	 */
	private boolean webViewBackFunc(){
		final String backFuncName = tdxAppFuncs.getInstance().GetQsCfgStringFrame("WEBBACKPRESS", "");
		if(!TextUtils.isEmpty(backFuncName)){
			final String checkJs  = String.format("javascript:%s()", backFuncName);
			if(mTdxWebView.GetWebView() != null) {
				mTdxWebView.GetWebView().evaluateJavascript(checkJs, new ValueCallback<String>() {
					@Override
					public void onReceiveValue(String value) {
						// 页面已处理返回时不再继续
						if(!TextUtils.isEmpty(backFuncName) && value != null && value.equals("true"))
							return;
	
						WebView _webView = mTdxWebView.GetWebView();
						if (_webView != null && _webView.canGoBack()) {
							_webView.goBack();
						} else {
							if (!tdxAppFuncs.getInstance().GetViewManage().isLastUIView()) {
								Message msg = new Message();
								msg.what = 1342177300;
								msg.arg1 = 1;
								tdxAppFuncs.getInstance().GetHandler().sendMessage(msg);
							} else {
								tdxAppFuncs.getInstance().GetTdxAndroidCore().reTurnAskExit();
							}
						}
					}
				});
			}
			return true;
		}

		return false;
	}

	private void firstRegAction(){
		// Forwards the saved login action, parameter and answer to the view handler after a 20 ms
		// delay.
		Message msg = new Message();
		msg.what = 1342177442;
		Bundle bundle = new Bundle();
		bundle.putString("jyloginedaction", mstrYzmLoginedAction);
		bundle.putString("jyloginedparam", mstrYzmLoginedParam);
		bundle.putString("jyLoginAns", mstrYzmLoginedJsonAns);
		msg.setData(bundle);
		mHandler.sendMessageDelayed(msg, 20);
	}

	@Override
	public void onSendOper(String key, String value, String param) {
		if (TextUtils.isEmpty(value)) return;

		if (TextUtils.equals(value, "KEY_TDX_XCFIRSTREG") && !TextUtils.isEmpty(mstrYzmLoginedAction)) {
			firstRegAction();
		}
	}

	@Override
	public void loadUrl(String szCode) {
		if (mTdxWebView != null)
			mTdxWebView.loadUrl(szCode);
	}

	@Override
	public void beginLoadUrl(int i) {

	}

	@Override
	public void LoadFinished(int i) {

	}

	@Override
	public int GetRegWebType() {
		return 2;
	}
}
