/*
 * Shows an HTML page inside a tdxWebView and connects the page to the app: JS calls, file and
 * info-title requests, two-factor (2FA) session events and image uploads. setBundleData must run
 * before InitView, because it sets the page path, the security fields, the 2FA session and the
 * pull or progress options that InitView reads. InitView creates the web view, wires its
 * listeners, builds the page URL and gives it to the little-app proxy registered for this view;
 * the web view only enters the layout in onReady. Requests from the page reach onNotify and go out
 * through the controller, and SetViewInfo and JsTpAns send the answers back by calling a named JS
 * function. While a 2FA session name is set, entering, leaving and auth results are reported to
 * the creator listener.
 */
package com.syvitix.View;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.Control.ITdxWebViewInterface;
import com.syvitix.Control.ITdxWebviewOpenFileChooser;
import com.syvitix.Control.tdxWebView;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.LittleApp.ITLittleAppInterface;
import com.syvitix.LittleApp.TdxTAppProxy;
import com.syvitix.LittleApp.TdxTAppUtil;
import com.syvitix.tdxUtil.FileUtils;
import com.syvitix.tdxUtil.tdxJsonIXComm;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the web file-chooser hook, so uploads open an image picker, and the little-app
 * interface, whose onReady places the web view and loads the URL.
 */
public class UIHqFindView extends UIViewBase implements ITdxWebviewOpenFileChooser,
																												ITLittleAppInterface {
	/**
	 * onNotify sends the page's info-title and file requests through this controller.
	 */
	private UIHqFindViewController mFindViewController = null;
	private tdxWebView mWebView = null;
	private RelativeLayout mLayout = null;

	/**
	 * Either a path relative to "webApp/app/" under the user path, or a full URL starting with
	 * "http"; setBundleData replaces the default.
	 */
	private String mstrUrl = "";

	/**
	 * Becomes 1 only when the config run parameter PullMode is "1"; it is read once, when the web
	 * view is created.
	 */
	private int mPullMode = 0;// 下拉刷新模式
	/**
	 * Initial text handed to the web view through SetInitInfoForReplace.
	 */
	private String mInitInfo = "";

	/**
	 * Query text added to a local page path after "?", or after "&" when the path already has a
	 * "?".
	 */
	private String mstrParam = "";
	/**
	 * A non-empty value makes this view act as a 2FA page: it gets its own title, config item and
	 * creator notices.
	 */
	private String msz2FASesionName = "";

	private String mCode = "";
	private String mszName = "";
	private int mSetCode = 0;
	
	/**
	 * Becomes 1 only when ProgressWebView is "1" and the bundle gave no page, because that is the
	 * only branch that reads it.
	 */
	private int mProgressWebView = 0; //进度条是否有效
	private int mProgressWebViewColor = Color.RED;

	/**
	 * Set from the bundle value 2FANoTopBarFlag when it is above 0; IsHaveTopBar then returns
	 * false.
	 */
	private boolean mNoTopBarFlag = false;//是否开屏
	
	/**
	 * Identifier passed to both ways of building the web view.
	 */
	private static final int UIFIND_VIEW = 0xA001;

	public UIHqFindView(Context context) {
		super(context);
		mPhoneTobBarTxt = "发  现";
		mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2";
		mPhoneTopbarType = 0x28;//样式为线框返回样式

		mstrUrl = "mainhtml/find/find.html";

		mFindViewController = new UIHqFindViewController(context, this);

		mProgressWebViewColor = tdxColorSetV2.getInstance().GetDefaultColor("ProgressWebViewColor");
		// A colour of 0 from the colour set counts as "not configured", so red is kept.
		if (mProgressWebViewColor==0) {
			mProgressWebViewColor = Color.RED;
		}
	}

	@Override
	public View InitView(Handler handle, Context context) {
		super.InitView(handle, context);
		mHandler = handle;
		mLayout = new RelativeLayout(context);
		SetShowView(mLayout);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		// The creator hears of the 2FA page before the web view exists.
		if(msz2FASesionName!=null&&!msz2FASesionName.isEmpty()&&mCreatorListener!=null){
			mCreatorListener.OnNotifyCreator("Enter2FaAuthView", msz2FASesionName);
		}

		// Created once; the listeners below are only attached then, so later InitView calls reuse
		// the existing view and its listeners.
		if (mWebView == null) {
			// The V2 factory may return null, in which case the plain constructor is used with the
			// same arguments.
			mWebView = tdxWebView.CreateTdxWebViewV2(mHandler, context, this, 0L, UIFIND_VIEW);
			if (mWebView == null) {
				mWebView = new tdxWebView(mHandler, context, this,
						0L, UIFIND_VIEW);
			}
			if (mProgressWebView >= 1 && mWebView != null) {
				mWebView.addProgressWebview(mProgressWebViewColor, 3);
			}
			if (mPullMode > 0) {
				mWebView.SetPullToRefresh();

				mWebView.requestFocusFromTouch();

			}

			mWebView.SetInitInfoForReplace(mInitInfo);

			mWebView.SetCurGgxInfo(mSetCode, mCode, mszName);

			mWebView.SetTdxViewOemListener(mOemListener);

			// The load listener is attached only when LoadFinished is exactly "0" or the empty
			// string; any other value leaves the page without a refresh call after loading.
			if(mTdxBaseItemInfo!=null && (TextUtils.equals("0",mTdxBaseItemInfo.getRunParamValue("LoadFinished"))||
					TextUtils.equals("",mTdxBaseItemInfo.getRunParamValue("LoadFinished")))) {
				mWebView.SetTdxWebViewListener(new tdxWebView.tdxWebViewListener() {
					@Override
					public void beginLoadUrl(int flag) {

					}

					@Override
					public void onResetSize(int i, float v) {

					}

					@Override
					public void onProgressChanged(int newProgress, int lastProgress) {

					}

					// 加载完成后调用页面的刷新函数
					@Override
					public void LoadFinished(int flag) {
						// Runs only while the view is active. It calls the configured WebRefresh
						// function, or tdxActivity when that is empty; for example, WebRefresh
						// "reload" gives "javascript:reload()". This is the same rule
						// tdxActivity() uses.
						if (mViewActivityFlag) {
							String srtFunctionName = "";
							if (mTdxBaseItemInfo != null)
								srtFunctionName = mTdxBaseItemInfo.getRunParamValue("WebRefresh");
							if (TextUtils.isEmpty(srtFunctionName))
								srtFunctionName = "tdxActivity";
							if (srtFunctionName != null && !srtFunctionName.isEmpty()) {
								srtFunctionName = "javascript:" + srtFunctionName + "()";
								mWebView.loadUrl(srtFunctionName);
							}

						}
					}
				});
			}

			// Returning "#ProcessED#" marks the call as handled here, and "#NoProcess#" leaves it
			// to the default handling.
			mWebView.SetTdxWebCallListener(new ITdxWebViewInterface.tdxWebCallListener() {
				@Override
				public String onTdxWebCall(String funcName, String JsonParam,
						String customFunc, String webChartFunc,
						tdxModuleInterface.tdxModeuleWebCallListener listener) {
					// A flag of 1 means the 2FA check succeeded: the creator gets an empty
					// authinfo with the session name. Any other flag, including a missing one,
					// sends the exit message instead. Bad JSON is only printed, and the call still
					// counts as handled.
					if (TextUtils.equals(funcName, "tdxXGT2fainform")) {// 2FA验证完成
						try {
							JSONObject jsonObject = new JSONObject(JsonParam);
							int iFlag = jsonObject.optInt("flag", 0); // flag 非1时需要自行退出2FA验证页面

							if (iFlag == 1) {
								// Posted to the handler so that the creator is notified from the
								// handler's thread, not from the web call.
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										if (mCreatorListener != null) {
											JSONObject jsonObject = new JSONObject();
											try {
												jsonObject.put("authinfo", "");// 切换二次验证账户时authinfo清空
												jsonObject.put("session",
														msz2FASesionName);
												mCreatorListener
														.OnNotifyCreator(
																"Set2FAAuthInfo",
																jsonObject
																		.toString());
												// 通知创建者将authinfo设置到对应的系列
											} catch (JSONException e) {

												e.printStackTrace();
											}

										}
									}
								});
							} else {
								mHandler.sendEmptyMessage(1342177300);// 退出2FA验证页面
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						return "#ProcessED#";
					}else if(TextUtils.equals(funcName,"tdxWebTouch")) {//H5与App交互，H5下边调用此函数
						try {
							JSONObject jsonObject = new JSONObject(JsonParam);
							String Event = jsonObject.optString("Event");
							//获取到有效数据
							if(TextUtils.isEmpty(Event)) return "#ProcessED#";
							// 将页面触摸状态通知父视图
							Message msg = new Message();
							msg.what = 268488785;
							tdxParam tdxparam = new tdxParam();
							if (TextUtils.equals(Event,"DOWN")||TextUtils.equals(Event,"MOVE_X"))//当前手势为向下，点击状态
								tdxparam.setTdxParam(0,3,"STOP");
							else tdxparam.setTdxParam(0,3,"START");//其他手势，展示状态
							msg.obj = tdxparam;
							SendParentNotify(msg);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						return "#ProcessED#";
					}
					return "#NoProcess#";
				}
			});
		}
		// The proxy has to be registered with the layout before getTAppProxy below can find it.
		TdxTAppUtil.getInstance().addTAppProxy(this, mLayout);
		String strPath = "file:///" + tdxAndroidCore.GetUserPath()
				+ "webApp/app/" + mstrUrl;
		if (!TextUtils.isEmpty(mstrParam)) {
			if (mstrUrl.contains("?")) {
				strPath += "&" + mstrParam;
			} else {
				strPath += "?" + mstrParam;
			}
		}
		// A full http URL replaces the built path, and mstrParam is dropped.
		if (mstrUrl.startsWith("http")) {
			strPath = mstrUrl;
		}

		// The stock-alert settings page always gets the current setcode and code as its query,
		// which replaces mstrParam.
		if (!TextUtils.isEmpty(mstrUrl)&&mstrUrl.equals("stockalert/set.html")) {
			strPath = "file:///" + tdxAndroidCore.GetUserPath()
					+ "webApp/app/" + mstrUrl + "?setcode=" + mSetCode
					+ "&code=" + mCode;
		}
		if (mTdxBaseItemInfo != null) {
			String strUseWebTitle = mTdxBaseItemInfo
					.getRunParamValue("UseWebTitle");
			if (strUseWebTitle != null
					&& strUseWebTitle.equals("1")) {
				mWebView.SetUseWebTitleFlag(true);
			}
		}

		// The path is converted by the little-app helper and then loaded through the proxy;
		// without a proxy no page is loaded.
		String strNewUrl = TdxTAppUtil.getInstance().converTAppUri(strPath);
		TdxTAppProxy proxy = TdxTAppUtil.getInstance().getTAppProxy(this);
		if (proxy != null) {
			proxy.loadTApp(strNewUrl, "");
		}

		mLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetGGKColor(
				"BackColor"));
		return mLayout;
	}

	/**
	 * When the web view already exists, this refreshes the security info and reloads the page with
	 * the same URL rules as InitView, so the two copies must be changed together.
	 */
	@Override
	public void InitState() {
		super.InitState();
		if (mWebView != null) {
			mWebView.SetCurGgxInfo(mSetCode, mCode, mszName);
			String strPath = "file:///" + tdxAndroidCore.GetUserPath()
					+ "webApp/app/" + mstrUrl;
			if (!TextUtils.isEmpty(mstrParam)) {
				if (mstrUrl.contains("?")) {
					strPath += "&" + mstrParam;
				} else {
					strPath += "?" + mstrParam;
				}
			}
			if (mstrUrl.startsWith("http")) {
				strPath = mstrUrl;
			}
			if (!TextUtils.isEmpty(mstrUrl)
					&& mstrUrl.equals("stockalert/set.html")) {
				strPath = "file:///" + tdxAndroidCore.GetUserPath()
						+ "webApp/app/" + mstrUrl + "?setcode=" + mSetCode
						+ "&code=" + mCode;
			}

			if (mTdxBaseItemInfo != null) {
				String strUseWebTitle = mTdxBaseItemInfo
						.getRunParamValue("UseWebTitle");
				if (strUseWebTitle != null
						&& strUseWebTitle.equals("1")) {
					mWebView.SetUseWebTitleFlag(true);
				}
			}

			String strNewUrl = TdxTAppUtil.getInstance().converTAppUri(strPath);
			TdxTAppProxy proxy = TdxTAppUtil.getInstance().getTAppProxy(this);
			if (proxy != null) {
				proxy.loadTApp(strNewUrl, "");
			}

			mWebView.SetTdxViewOemListener(mOemListener);
		}
	}

	/**
	 * Each getString returns null for a missing key and overwrites the default. For example, a
	 * bundle without "webpage" leaves mstrUrl null, and the config run tag is then used below.
	 */
	@Override
	public void setBundleData(Bundle data) {
		super.setBundleData(data);
		if (data != null) {
			mstrUrl = data.getString("webpage");
			msz2FASesionName = data.getString("2FASession");
			mCode = data.getString("zqdm");
			mSetCode = data.getInt("domain", 0);
			mInitInfo = data.getString("KEY_InitInfo");
			mstrParam = data.getString("URLPARAM");// &后的需要带的参数
			// zqinfo is only read when zqdm is empty. For example,
			// {"ZQCODE":"X","ZQNAME":"Y","ZQSETCODE":1} sets the code, name and setcode. A parse
			// failure leaves the values read so far.
			if (data.containsKey("zqinfo")
					&& TextUtils.isEmpty(mCode)) {
				String szZqInfo = data.getString("zqinfo",
						"");
				try {
					JSONObject jsonObject = new JSONObject(szZqInfo);
					mCode = jsonObject.optString("ZQCODE", "");
					mszName = jsonObject.optString("ZQNAME", "");
					mSetCode = jsonObject.optInt("ZQSETCODE", 0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// In 2FA mode the title comes from 2FATitle, with a fixed fallback text. The config
			// item is replaced by the HQDeafult item, and the custom title flag is set.
			if(msz2FASesionName!=null&&!msz2FASesionName.isEmpty()) {
				mPhoneTobBarTxt = data.getString("2FATitle");
				if(mPhoneTobBarTxt==null||mPhoneTobBarTxt.isEmpty()){
					mPhoneTobBarTxt = "交易验证";
				}

				if(tdxFrameCfgV3.getInstance()!=null){
					mTdxBaseItemInfo =
							tdxFrameCfgV3.getInstance().FindHQItemInfoByID("HQDeafult");
				}
				mbUseZdyTitle = true;

				int iNoTopBarFlag = data.getInt("2FANoTopBarFlag",0);
				if (iNoTopBarFlag>0) mNoTopBarFlag = true;
			}
		}
		// With no page from the bundle, the config run tag becomes the page and both options are
		// read. With a page from the bundle, only PullMode is read, so the progress bar stays off.
		if (mstrUrl == null || mstrUrl.isEmpty()) {
			if (mTdxBaseItemInfo != null) {
				mstrUrl = mTdxBaseItemInfo.mstrRunTag;

				String strPullMode = mTdxBaseItemInfo
						.getRunParamValue("PullMode");
				if (strPullMode != null && strPullMode.equals("1")) {
					mPullMode = 1;
				}

				String strProgressWebView = mTdxBaseItemInfo
						.getRunParamValue("ProgressWebView");
				if (strProgressWebView != null && strProgressWebView.equals("1")) {
					mProgressWebView = 1;
				}
			}
		} else {
			if (mTdxBaseItemInfo != null) {
				String strPullMode = mTdxBaseItemInfo
						.getRunParamValue("PullMode");
				if (strPullMode != null && strPullMode.equals("1")) {
					mPullMode = 1;
				}
			}
		}
	}

	/**
	 * Requires InitView to have created the web view first.
	 */
	@Override
	public View GetScrollView() {
		return mWebView.GetWebView();
	}

	@Override
	public void tdxActivity() {
		super.tdxActivity();
		if (mTdxBaseItemInfo != null && mWebView != null) {
			String srtFunctionName = mTdxBaseItemInfo
					.getRunParamValue("WebRefresh");
			if (TextUtils.isEmpty(srtFunctionName))
				srtFunctionName = "tdxActivity";
			if (srtFunctionName != null && !srtFunctionName.isEmpty()) {
				srtFunctionName = "javascript:" + srtFunctionName + "()";
				mWebView.loadUrl(srtFunctionName);
			}
		}
	}

	/**
	 * Tells the page it is inactive, then hides the soft keyboard using the main activity's decor
	 * window token.
	 */
	@Override
	public void tdxUnActivity() {
		super.tdxUnActivity();
		if (mWebView != null) {
		mWebView.loadUrl("javascript:tdxUnActivity()");
		}

		InputMethodManager imm = (InputMethodManager)tdxAppFuncs.getInstance().getMainActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && imm.isActive() == true) {
			imm.hideSoftInputFromWindow(tdxAppFuncs.getInstance().getMainActivity()
					.getWindow().getDecorView().getWindowToken(), 0);
		}

	}

	/**
	 * Gets the answers to requests built in onNotify. The tdx_attach array is used to find the JS
	 * callback and the values to pass back. The return value is always 0.
	 */
	public int SetViewInfo(String srvCode, String jsonParam) {
		String strVar = "";
		if (srvCode.equals("MPFILEREQ"))// 响应文件内容
		{

			String buff = "", tp = "";
			try {
				JSONObject jsonObject = new JSONObject(jsonParam);

				buff = jsonObject.optString("buf");
				tp = jsonObject.optString("tdx_attach");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (buff == null) {
				return 0;
			}
			// Removes line breaks from the buffer, both as escaped text ("\\r\\n", "\\n") and as
			// real characters, before it goes into the JS call.
			buff = buff.replace("\\r\\n", "").replace("\r\n", "")
					.replace("\\n", "").replace("\n", "");
			String strFrom = "";
			String code = "";
			String strToJsFunc = "";
			// A file-request attach is [fmt, id, filename, callback], so the call becomes
			// callback(filename, id, 0, buf). For example, ["f","p","a.txt","cb"] gives
			// cb("a.txt","p",0,...).
			try {
				JSONArray jsonArray = new JSONArray(tp);
				strFrom = jsonArray.getString(1);
				code = jsonArray.getString(2);
				strToJsFunc = jsonArray.getString(3);
			} catch (JSONException e) {
				e.printStackTrace();
				ToastTs("解析返回数据出错.");
				strFrom = "";
				code = "";
			}

			strVar = "javascript:" + strToJsFunc + "("
					+ toJsString(code) + "," + toJsString(strFrom)
					+ "," + 0 + "," + toJsString(buff) + ")";
			mWebView.loadUrl(strVar);

		} else if (srvCode.equals("InfoTitleReq")) {
			try {
				JSONObject jsonObject = new JSONObject(jsonParam);
				String tdx_attach = jsonObject.optString("tdx_attach");// fmt id
																// domain|返回的ID
																// 返回的domain

				jsonObject.remove("tdx_attach");

				// An info-title attach is [fmt, id, callback], so the call becomes callback(id,
				// fmt, 0, json). tdx_attach is removed from the json before it is passed.
				JSONArray jsonArray = new JSONArray(tdx_attach);
				String strFrom = jsonArray.getString(0);
				String code = jsonArray.getString(1);

				String strToJsFunc = jsonArray.getString(2);// 回调的js函数

				strVar = "javascript:" + strToJsFunc + "("
						+ toJsString(code) + ","
						+ toJsString(strFrom) + "," + 0 + ","
						+ toJsString(jsonObject.toString()) + ")";
				mWebView.loadUrl(strVar);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return 0;
	}

	/**
	 * Handles three notify types, then always passes the notice on to the base class as well.
	 */
	@Override
	public int onNotify(int notifyType, tdxParam params, long errID) {
		switch (notifyType) {
		case 1342177374: {// 网页请求文件或信息头
			String strFmt = params.getParamByNo(0);// 请求类型

			String strId = params.getParamByNo(1);// JS请求的ID
			String strParam = params.getParamByNo(2);// 请求的参数
			String szCallJsFunc = params.getParamByNo(3);// js的回调函数

			// The request type, id and callback are packed into tdx_attach inside the request
			// parameters, so that SetViewInfo can send the answer to the right JS function.
			if (strId.equals("mp_infotitle_req")) {
				JSONArray jsonArray = new JSONArray();
				jsonArray.put(strFmt);// 请求的类型
				jsonArray.put(strId);// 请求的ID
				jsonArray.put(szCallJsFunc);// 回调的js函数

				String jsonAttach = jsonArray.toString();

				try {
					JSONObject jsonObject = new JSONObject(strParam);

					jsonObject.put("tdx_attach", jsonAttach);

					mFindViewController.ReqInfoTitle(jsonObject.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {

				// Any other id is a file request. A filename missing from the parameters shows a
				// toast and stops without sending a request.
				tdxJsonIXComm jsonComm = new tdxJsonIXComm(strParam);
				String szFilename = "";
				try {
					String szFileType = jsonComm.GetString("filetype");
					szFilename = jsonComm.GetString("filename");

				} catch (JSONException e) {
					e.printStackTrace();
					ToastTs("解析文件名出错.");
					return 0;
				}

				JSONArray jsonArray = new JSONArray();
				jsonArray.put(strFmt);// 请求的类型
				jsonArray.put(strId);// 请求的ID
				jsonArray.put(szFilename);// 文件Id

				jsonArray.put(szCallJsFunc);// 回调的js函数

				String jsonAttach = jsonArray.toString();

				// The filename is stored in the attach too, because SetViewInfo passes it back to
				// the page as the code argument. MAX_FILELEN is passed along with the request.
				mFindViewController.ReqFile(szFilename, 0, 0,
						MAX_FILELEN, jsonAttach);

			}
		}
			break;
		// Tells the page it is active and then asks it to refresh, in that order.
		case 268464169:
			if (mWebView != null) {
				mWebView.loadUrl("javascript:tdxActivity()");
				mWebView.loadUrl("javascript:tdxRefresh()");
			}
			break;
		// Passes an HQSCEDIT callback message to the OEM listener.
		case 1342177400:
			if (mOemListener!=null) {
				tdxCallBackMsg msg = new tdxCallBackMsg("HQSCEDIT");
				mOemListener.onOemNotify(msg.GetMsgObj());
			}
			break;
		default:
			break;
		}
		return super.onNotify(notifyType, params, errID);
	}

	/**
	 * Does nothing when funName is empty or strJson is null. Otherwise each CRLF becomes "<br />"
	 * and the page gets funName(ID, date, errid, json).
	 */
	@Override
	public int JsTpAns(int Fmt, String ID, int errid, String strDate, String strJson, String funName) {
		if (funName != null && funName.length() != 0) {
			if (strJson != null) {
				String strNewString = strJson.replace("\r\n", "<br />");
				String strFunction = "javascript:" + funName + "(" + toJsString(ID)
						+ "," + toJsString(strDate) + "," + errid + "," + toJsString(strNewString)
						+ ")";
				mWebView.loadUrl(strFunction);
			}

		}
		return 0;
	}

	private static String toJsString(String value) {
		return JSONObject.quote(value).replace("%", "\\u0025");
	}

	/**
	 * Clears the layout, tells the creator the 2FA page is closing, sends tdxExitView to the page
	 * just before the web view is destroyed, and then unregisters the proxy.
	 */
	@Override
	public void ExitView() {
		super.ExitView();
		mLayout.removeAllViews();

		if(msz2FASesionName!=null&&!msz2FASesionName.isEmpty()&&mCreatorListener!=null){
			mCreatorListener.OnNotifyCreator("Quit2FaAuthView", msz2FASesionName);
		}

		if(mWebView!=null) {
			mWebView.loadUrl("javascript:tdxExitView()");
			mWebView.destroy();
		}

		TdxTAppUtil.getInstance().removeTAppProxy(this);
	}

	@Override
	public void onHqRefresh() {
		super.onHqRefresh();
		if (mWebView != null) {
			mWebView.Refresh();
		}
	}

	/**
	 * Back runs the configured BackFunc in the page and consumes the key. Without a BackFunc or a
	 * web view, and for other keys, the base class handles it.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (mTdxBaseItemInfo != null) {
				String strBackFunc = mTdxBaseItemInfo
						.getRunParamValue("BackFunc");
				if (mWebView != null && !TextUtils.isEmpty(strBackFunc)) {
					String strFuc = "javascript:" + strBackFunc + "()";
					mWebView.loadUrl(strFuc);
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A missing MSGTYPE or PARAM key throws, is only printed, and the base class still gets the
	 * message.
	 */
	@Override
	protected int onCallBackMsgNotify(JSONObject msgObj) {
		try {
			String strMsgType = msgObj.getString("MSGTYPE");
			if (strMsgType.equalsIgnoreCase("Set2FAAuthInfo")) {// 通知创建者将authinfo设置到对应的系列
				if (mCreatorListener != null) {
					String param0 = msgObj.getString("PARAM0");
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("authinfo", param0);
					jsonObject.put("session", msz2FASesionName);
					mCreatorListener.OnNotifyCreator(strMsgType,
							jsonObject.toString());
				}
			} else if (strMsgType.equalsIgnoreCase("Set2FAAuthMode")) {// 通知创建者将authmode设置到对应的系列
				if (mCreatorListener != null) {// PARAM0 以#分隔，第二段为手机号
					String param0 = msgObj.getString("PARAM0");
					String param1 = msgObj.getString("PARAM1");
					// PARAM0 is split on "#" into at most three parts, and phoneno is added only
					// when there are three. For example, "a#b#c" gives phoneno "b", while "a#b"
					// gives none.
					String[] split = param0.split("#", 3);
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("authinfo", param0);
					jsonObject.put("authmode", param1);
					jsonObject.put("session", msz2FASesionName);
					if (split.length > 2) {
						jsonObject.put("phoneno", split[1]);
					}

					mCreatorListener.OnNotifyCreator(strMsgType,
							jsonObject.toString());
				}

			} else if (strMsgType.equalsIgnoreCase("WebZdyBtnClick")) {//当前webview标题栏被点击
				String strZdyFuncName = msgObj.getString("PARAM0");
				if(strZdyFuncName!=null && !strZdyFuncName.isEmpty() &&
						mWebView != null){
					// 执行自定义的JS名称function
					strZdyFuncName = "javascript:" + strZdyFuncName + "()";
					mWebView.loadUrl(strZdyFuncName);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return super.onCallBackMsgNotify(msgObj);
	}

	@Override
	protected String GetCientOperaInfoParam() {

		if (mWebView != null) {
			String strUrl = mWebView.getUrl();
			if (strUrl == null) {
				strUrl = mstrUrl;
			}

			if (strUrl == null) {
				strUrl = "";
			}

			String strClickindex = tdxAppFuncs.getInstance()
					.getUrlValueByNameEx(strUrl, "clickindex");

			if (strClickindex == null || strClickindex.isEmpty()) {
				strClickindex = tdxAppFuncs.getInstance().getUrlValueByNameEx(
						strUrl, "id");
			}

			if (strClickindex == null || strClickindex.isEmpty()) {
				String[] strSplit = strUrl.split("\\?");
				String strFirst = strSplit[0];
				if (strFirst != null && !strFirst.isEmpty()) {
					if (strFirst.startsWith("http")) {
						strClickindex = strFirst;
					} else {
						String strPath = strFirst.replace(tdxAppFuncs
								.getInstance().GetUserDataPath()
								+ "webApp/app/", "");
						if(strPath.startsWith("file://")){
							strClickindex = strPath.replaceFirst("file://", "");
						}
					}
				}
			}

			return strClickindex;
		}
		return super.GetCientOperaInfoParam();
	}

	/**
	 * Same prefix stripping as above, but the query string is kept, and the result is returned as
	 * {"file": ...}.
	 */
	@Override
	protected String GetCientOperaInfoOtherParam() {
		if (mWebView != null) {
			String strUrl = mWebView.getUrl();
			if (strUrl == null) {
				strUrl = mstrUrl;
			}

			if (strUrl == null) {
				strUrl = "";
			}

			String strFile = strUrl.replace(tdxAppFuncs.getInstance()
					.GetUserDataPath()
					+ "webApp/app/", "");
			if(strFile.startsWith("file://")){
				strFile = strFile.replaceFirst("file://", "");
			}

			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("file", strFile);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return jsonObject.toString();
		}

		return super.GetCientOperaInfoOtherParam();
	}

	/**
	 * The page's pending file-chooser callback; it is cleared once a value or null has been
	 * delivered to it.
	 */
	private ValueCallback<Uri[]> mUploadCallBackAboveL;
	/**
	 * A new timestamped jpg path in the user temp folder for each chooser, where the camera writes
	 * its photo.
	 */
	private String mCameraFilePath;

	/**
	 * Request code that onActivityResult uses to recognise the chooser's result.
	 */
	private final static int FILECHOOSER_RESULTCODE = 2001;
	private final static int MAX_FILELEN = 30720;


	/**
	 * Returning true tells the web view that the app shows the chooser itself; any earlier pending
	 * callback is overwritten.
	 */
	@Override
	public boolean onShowFileChooser(WebView webView,
			ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
		mUploadCallBackAboveL = filePathCallback;
		showFileChooser();
		return true;

	}

	/**
	 * Opens a chooser with the gallery image picker and the camera as an extra choice. From
	 * Android N on, the camera target is a FileProvider URI under "<package>.fileProvider", and
	 * before that a plain file URI. mContext must be an Activity.
	 */
	private void showFileChooser() {
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");

		Intent imageCapture = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		mCameraFilePath = tdxAppFuncs.getInstance().GetUserTmpPath()
				+ File.separator + System.currentTimeMillis() + ".jpg";

		String authority = mContext.getPackageName() + ".fileProvider";
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			imageCapture.putExtra(MediaStore.EXTRA_OUTPUT,
					FileProvider.getUriForFile(mContext, authority, new File(mCameraFilePath)));
		} else {
			imageCapture.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(mCameraFilePath)));
		}

		Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
		chooserIntent.putExtra(Intent.EXTRA_TITLE, "选择图片");

		chooserIntent.putExtra(Intent.EXTRA_INTENT, i);

		chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{imageCapture});
		((Activity) mContext).startActivityForResult(Intent.createChooser(chooserIntent,
				"选择图片"), FILECHOOSER_RESULTCODE);
	}

	@Override
	public int onActivityResult(int requestCode, int resultCode, Intent intent) {
		if(requestCode == FILECHOOSER_RESULTCODE){
			Uri result = null;

			// The gallery's data URI is used when the result is OK. Otherwise the camera file is
			// used, if the camera wrote it.
			if (intent != null && resultCode == Activity.RESULT_OK) {
				result = intent.getData();
			}

			if(result == null && !TextUtils.isEmpty(mCameraFilePath)) {
				File file = new File(mCameraFilePath);
				if(file.exists()) {
					result = Uri.fromFile(file);
				}
			}

			Uri uResult = null;

			// Only a URI that resolves to an existing regular file is passed on, as a file URI.
			if(result != null){
				String szFilePath = FileUtils.getFilePathByUri(mContext, result);
				if(!TextUtils.isEmpty(szFilePath)) {
					File file = new File(szFilePath);
					if(file.exists() && file.isFile()) {
						uResult = Uri.fromFile(file);
					}
				}
			}

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				if (mUploadCallBackAboveL != null && uResult!=null){
					mUploadCallBackAboveL.onReceiveValue(new Uri[]{uResult});
					mUploadCallBackAboveL = null;
					return 0;
				}
			}

			// When nothing usable was picked, the callback still receives null so the page can
			// open the chooser again.
			clearUploadMessage();
			return 0;
		}
		return super.onActivityResult(requestCode, resultCode, intent);
	}

	private void clearUploadMessage() {
		if (mUploadCallBackAboveL != null)
		{
			mUploadCallBackAboveL.onReceiveValue(null);
			mUploadCallBackAboveL = null;
		}

	}

	/**
	 * The only place the web view is added to the layout; anything already there is removed, and
	 * then the given URL is loaded.
	 */
	@Override
	public void onReady(String url) {
		mLayout.removeAllViews();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		mLayout.addView(mWebView.GetShowView(), params);
		mWebView.loadUrl(url);
	}


	@Override
	public void onLoadErr(int errid, String err) {

	}

	/**
	 * Only "GetLoadUrl" is answered: the current URL, or "" without a web view. Any other key
	 * returns null.
	 */
	@Override
	public<T> T getTapInfo(String	tapinfo, Object param){
		if (TextUtils.equals(tapinfo, "GetLoadUrl")){
			if (mWebView != null){
				return (T)mWebView.getUrl();
			}
			return (T)"";
		}
		return null;
	}

	@Override
	public boolean IsHaveTopBar() {
		if (mNoTopBarFlag) return false;
		return super.IsHaveTopBar();
	}

}
