/*
 * Shows a web-based indicator editor in one of two modes. ZB_PARAM edits a named indicator's
 * parameters, and ZB_GSEDIT edits formula info that is handed in. The mode comes from the bundle
 * through setBundleData or from SetModeStyle, and must be set before InitView, because InitView
 * picks the page URL and the top-bar buttons from it. The page calls TdxWebCall with a zbFunc
 * name, and requests go to the V2SetZbInfo helper. Results that arrive through onNotify are routed
 * back by WebBackInfo or SetZbLx, and SetWebInfo delivers every reply as a JavaScript callback
 * into the page.
 */
package com.syvitix.hq.hqggZb;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.Control.tdxWebView;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.DialogViewV2.V2SetZbInfo;
import com.syvitix.DialogViewV2.V2TopCtrl;
import com.syvitix.LittleApp.ITLittleAppInterface;
import com.syvitix.LittleApp.TdxTAppProxy;
import com.syvitix.LittleApp.TdxTAppUtil;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;

import org.json.JSONObject;

public class ZbEditWebView extends UIViewBase implements ITLittleAppInterface
{
	public static final String WEB_BR = "<br />";
	public static final int ZB_PARAM =1;
	public static final int ZB_GSEDIT = 2;

	private V2SetZbInfo mSetZbInfo;
	
	private tdxWebView mTdxWebView = null;
	private LinearLayout mLayout;
	private View mTopView;
	
	private int mModeStyle = ZB_PARAM;
	private String mSzAcCode = "";
	private String mEditZbInfo = "";

	private OnResetAcCodeListener mOnResetAcCodeListener;
	/**
	 * Holds only 1 or 2 once SetDrawMode has run. It is sent as nDrawMode with getZbInfo when no
	 * ac code is set.
	 */
	private int mDrawMode;

	public ZbEditWebView(Context context) {
		super(context);

		mPhoneTobBarTxt = "指标编辑";
		mPhoneTopbarType = 23;
		mDrawMode = 2;
		mSetZbInfo = new V2SetZbInfo(context);
	}

	public void SetDrawMode(int nDrawMode){
		// Any value other than 1, such as 0 or 3, is stored as 2.
		if(nDrawMode ==1 ){
			mDrawMode = 1;
		}else{
			mDrawMode= 2;
		}
	}
	/**
	 * Opens a new editor instance by ID in ZB_PARAM mode. That instance's setBundleData reads
	 * acCode and style back, and a null code is stored as empty.
	 */
	public static void  OpenZbEditParam(String szAcCode)
	{
		Bundle bundle = new Bundle();
		bundle.putString("acCode",(szAcCode == null ? "" : szAcCode));
		bundle.putInt("style",ZB_PARAM);
		tdxProcessHq.getInstance().OpenUIItemByID("Sec.Hqgg.Zb.Edit",bundle);
	}

	/**
	 * Opens a further editor instance in ZB_GSEDIT mode carrying the formula info. The page's
	 * setParam request uses it.
	 */
	private void  OpenZbEditGs(String szZbInfo)
	{
		Bundle bundle = new Bundle();
		bundle.putString("zbInfo",(szZbInfo == null ? "" : szZbInfo));
		bundle.putInt("style",ZB_GSEDIT);
		tdxProcessHq.getInstance().OpenUIItemByID("Sec.Hqgg.Zb.Edit",bundle);
	}
	//设置模式
	public void SetModeStyle(int nModeStyle,String szAcCode){
		mModeStyle = nModeStyle;
		mSzAcCode = (szAcCode == null ? "" : szAcCode);
	}
	//设置编辑指标的信息。
	public void SetEditZbInfo(String szEditZbInfo){
		// A null argument keeps the previous info.
		if (szEditZbInfo != null) {
			mEditZbInfo = szEditZbInfo;
		}
	}
	private String GetWebUrl(){			
		// Both pages are local files under the user data path, and any mode other than ZB_GSEDIT
		// gets indexedit.html.
		if( mModeStyle == ZB_GSEDIT )
		{
			return "file:///"+tdxAppFuncs.getInstance().GetUserDataPath()+"webApp/app/mainhtml/tdxgsedit/gsedit.html";
		}else
		{
			return "file:///"+tdxAppFuncs.getInstance().GetUserDataPath()+"webApp/app/mainhtml/tdxgsedit/indexedit.html";
		}
	}		

	@Override
	public View InitView(Handler handler, Context context) {
		super.InitView(handler, context);
		
		mSetZbInfo.InitControl(0, nNativeViewPtr, mHandler, context, this);
		
		mLayout = new LinearLayout(context);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		
		// The layout becomes the shown view while it is still empty; onReady fills it later.
		SetShowView(mLayout);
		
		// Registering the layout first lets getTAppProxy find a proxy for this view. If it still
		// returns null, no page is loaded and the layout stays empty.
		TdxTAppUtil.getInstance().addTAppProxy(this, mLayout);		
		mTdxWebView = new tdxWebView(mHandler,context,this, nNativeViewPtr, 0);	
		
		//创建顶部的条目
		mTopView  = GetZdyTopBar();

		String url = TdxTAppUtil.getInstance().converTAppUri( GetWebUrl());			
		TdxTAppProxy tAppProxy = TdxTAppUtil.getInstance().getTAppProxy(this);

		if (tAppProxy != null) {
			tAppProxy.loadTApp(url, "");
		}
		
		return mLayout;
	}
	
	@Override
	public void setBundleData(Bundle bdData) {
		super.setBundleData(bdData);
		
		// A missing style reads as 0 and so falls into ZB_PARAM mode. In ZB_GSEDIT mode acCode is
		// ignored and the stored code is cleared.
		if(bdData != null){
			String szAcCode = bdData.getString("acCode");
			int nStyle = bdData.getInt("style");
			if( nStyle == ZB_GSEDIT)
			{
				String szZbInfo = bdData.getString("zbInfo");					
				SetModeStyle(ZB_GSEDIT,"");
				SetEditZbInfo(szZbInfo != null ? szZbInfo : "");
			}else
			{
				SetModeStyle(ZB_PARAM, szAcCode != null ? szAcCode : "");
			}				
		}
	}
	
	@Override
	public int onNotify(int nNotifyType, tdxParam param, long extra) {	
		// Types 5, 8 and 16 carry routing plus a result, type 2 carries an indicator type array,
		// and types 6, 7 and 9 close the view. Other types are ignored, and 0 is always returned.
		switch (nNotifyType) 
		{
		case 5:
		case 8:
		case 16:
			WebBackInfo(param);
			break;

		case 2:
			SetZbLx(param);
			break;
		case 6:
		case 7:
		case 9:
			CloseView(nNotifyType);
			break;
		default:
			break;
		}
		return 0;
	}

	public void SetZbLx(tdxParam param) {

		// Parameter 0 is a JSON object with zbLx, nDrawMode and a back string that holds the
		// callback routing. Parameter 1 is the array text, forwarded as zbArr. A missing zbLx
		// becomes -1 and a missing nDrawMode becomes 2.
		String szWebParam = param.getParamByNo(0);
		String szZbArr = param.getParamByNo(1);
		try {
			JSONObject jsonObj = new JSONObject(szWebParam);
			int nZbLx = jsonObj.optInt("zbLx",-1);
			int drawMode = jsonObj.optInt("nDrawMode",2);
			String szBackInfo =  jsonObj.optString("back","{}");
			jsonObj = new JSONObject(szBackInfo);
			String szFunc = jsonObj.optString("tdxFuncName","");
			String szCallback = jsonObj.optString("tdxCallBack","");
			String szID = jsonObj.optString("tdxPageID","");

			JSONObject callbackData = new JSONObject();
			callbackData.put("zbLx",nZbLx);
			callbackData.put("zbArr",szZbArr);
			callbackData.put("nDrawMode",drawMode);
			// For example, zbLx 3, drawMode 2 and array text A produce the reply
			// {"zbLx":3,"zbArr":"A","nDrawMode":2}.
			SetWebInfo(szFunc, callbackData.toString(), szCallback, szID);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void WebBackInfo(tdxParam param)
	{
		// Parameter 0 holds the same routing keys that TdxWebCall puts in backObj, and parameter 1
		// is passed to the page unchanged. If the routing JSON is invalid, the reply is dropped.
		String szbackInfo = param.getParamByNo(0);
		String szRet = param.getParamByNo(1);
		try 
		{  
			JSONObject jsonObj = new JSONObject(szbackInfo);
			String szFunc = jsonObj.optString("tdxFuncName","");
			String szCallback = jsonObj.optString("tdxCallBack","");
			String szID = jsonObj.optString("tdxPageID","");
			SetWebInfo(szFunc, szRet, szCallback, szID);
		}catch(Exception e) {}
	}
	
	public String WebReplace(String szRet)
	{
		szRet = new String(szRet);
		// Double-backslash forms are replaced before single ones; otherwise the single form would
		// match inside them and leave a stray backslash. For example, the text a, backslash, r, b
		// becomes a<br />b.
		szRet = szRet.replace("\\\\r", WEB_BR);
		szRet = szRet.replace("\\r", WEB_BR);
		szRet = szRet.replace("\\\\n", WEB_BR);
		szRet = szRet.replace("\\n", WEB_BR);
		szRet = szRet.replace("\\\\t", WEB_BR);
		szRet = szRet.replace("\\t", WEB_BR);
		
		// Every marker, including any <br /> already in the input, becomes two backslashes
		// followed by n. The example above therefore ends as a, two backslashes, n, b.
		szRet = szRet.replace(WEB_BR, "\\\\n");

		return szRet;
	}

	@Override
	public void TdxWebCall(String szFunc, String szParam, String szCallback, String szID)
	{
		try
		{
			String szEmpty = "";
			// Any exception, such as szParam not being JSON, is swallowed, and the page gets no
			// reply.
			JSONObject jsonObj = new JSONObject(szParam);
			String szZbFunc = jsonObj.optString("zbFunc","");
			if (szZbFunc == null) {
				return;
			}
			if (szZbFunc.contentEquals("getZbInfo"))
			{
				// In ZB_GSEDIT mode the stored info is returned as given. Otherwise the helper
				// loads the info for mSzAcCode, and nDrawMode is added only when that code is
				// empty.
				if (mModeStyle == ZB_GSEDIT) {
					SetWebInfo(szFunc, mEditZbInfo, szCallback, szID);
				} else {
					mSetZbInfo.GetZbInfo(mSzAcCode);
					JSONObject zbInfoObj = mSetZbInfo.GetJsZbInfo();
					if (mSzAcCode == null || mSzAcCode.length() < 1) {
						zbInfoObj.put("nDrawMode", mDrawMode);
					}
					SetWebInfo(szFunc, zbInfoObj.toString(), szCallback, szID);
				}
			}
			else if (szZbFunc.contentEquals("compileZb"))
			{
				String szZbInfo = jsonObj.optString("zbInfo","");
				JSONObject backObj = new JSONObject();
				// These three keys are the ones WebBackInfo and SetZbLx read from notification
				// parameters to address a reply.
				backObj.put("tdxFuncName", szFunc);
				backObj.put("tdxCallBack", szCallback);
				backObj.put("tdxPageID", szID);
				mSetZbInfo.CompileZb(szZbInfo, backObj.toString());
			}
			else if (szZbFunc.contentEquals("explainZb"))
			{
				String szZbInfo = jsonObj.optString("zbInfo","");
				JSONObject backObj = new JSONObject();
				backObj.put("tdxFuncName", szFunc);
				backObj.put("tdxCallBack", szCallback);
				backObj.put("tdxPageID", szID);
				mSetZbInfo.ExplainZb(szZbInfo, backObj.toString());
			}
			else if (szZbFunc.contentEquals("saveZb"))
			{
				// saveZb and changeZb send no reply to the page.
				String szZbInfo = jsonObj.optString("zbInfo","");
				mSetZbInfo.AddUserZb(szZbInfo);
			}
			else if (szZbFunc.contentEquals("changeZb"))
			{
				String szZbInfo = jsonObj.optString("zbInfo","");
				mSetZbInfo.ChangeZb(szZbInfo);
			}
			else if (szZbFunc.contentEquals("checkAcCode"))
			{
				String szAcCode = jsonObj.optString("acCode","");
				JSONObject backObj = new JSONObject();
				backObj.put("tdxFuncName", szFunc);
				backObj.put("tdxCallBack", szCallback);
				backObj.put("tdxPageID", szID);
				mSetZbInfo.CheckAcCode(szAcCode, backObj.toString());
			}
			else if (szZbFunc.contentEquals("setParam"))
			{
				// Opens a second editor on top of this one instead of switching mode in place.
				OpenZbEditGs(jsonObj.optString("zbInfo",""));
			}
			else if (szZbFunc.contentEquals("getZbLxArr"))
			{
				int nZbLx = jsonObj.optInt("zbLx",-1);
				int drawMode = jsonObj.optInt("nDrawMode",2);
				JSONObject backObj = new JSONObject();
				backObj.put("tdxFuncName", szFunc);
				backObj.put("tdxCallBack", szCallback);
				backObj.put("tdxPageID", szID);
				mSetZbInfo.GetZbLxByIndex(nZbLx, drawMode, backObj.toString());
			}
			else if (szZbFunc.contentEquals("copyZb"))
			{
				String szZbInfo = jsonObj.optString("zbInfo","");
				ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
				if (szZbInfo != null && clipboard != null) {
					clipboard.setText(szZbInfo);
				}
			}
			else if (szZbFunc.contentEquals("stickupZb"))
			{
				ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
				CharSequence text;
				if (clipboard != null) {
					text = clipboard.getText();
				} else {
					text = null;
				}
				// Replies with an empty string when there is no clipboard service or no clipboard
				// text.
				SetWebInfo(szFunc, text != null ? text.toString() : szEmpty, szCallback, szID);
			}
			else if (szZbFunc.contentEquals("resetAcCode"))
			{
				//响应H5的重命名
				String szZbInfo = jsonObj.optString("zbInfo","");
				String szNewAcCode = jsonObj.optString("newAcCode","");
				mSetZbInfo.ResetAcCode(szZbInfo, szNewAcCode);
				// The listener is told only after ResetAcCode returns, and only if
				// SetOnResetAcCodeListener set one.
				if (mOnResetAcCodeListener != null) {
					mOnResetAcCodeListener.OnResetAcCode();
				}
			}
		} catch (Exception e) {}
	}
	
	@Override
	public void ExitView() {
		// 退出页面
		super.ExitView();
	}

	@Override
	public void onReady(String szUri) {
		// Clearing first keeps a repeated onReady from adding the top bar and the web view twice.
		mLayout.removeAllViews();
		mTdxWebView.loadUrl(szUri);
		
		// The top bar takes the app's top bar height, and the web view fills the rest of the
		// vertical layout.
		LinearLayout.LayoutParams topParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				tdxAppFuncs.getInstance().GetTopBarHeight());
		
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		
		mLayout.addView(mTopView,topParam);
		mLayout.addView(mTdxWebView.GetShowView(), param);
	}
	
	private View GetZdyTopBar()
	{
		V2TopCtrl v2TopCtrl = new V2TopCtrl(mContext);
		v2TopCtrl.SetText("指标编辑");
		// Only ZB_PARAM mode shows the right-hand formula button, and the click handler checks the
		// mode again.
		if(mModeStyle == ZB_PARAM){
			v2TopCtrl.SetRightText("公式");
			v2TopCtrl.SetRightImageText("img_edit");
		}
		
		v2TopCtrl.SetOnTopCtrlListener(new V2TopCtrl.OnTopCtrlListener() {				
			@Override
			public void OnTextClick() {
			}
			
			@Override
			public void OnRightClick() {
				if (mModeStyle == ZB_GSEDIT) {
					return;
				}
				// Asks the page to run its setParam callback, with function name tdxBjzb and ID 0,
				// through the same path as other replies.
				SetWebInfo("tdxBjzb", "", "setParam", "0");
			}
			
			@Override
			public void OnLeftClick() {
				UtilFunc.DoBack();
			}
			@Override
			public void OnClick() {	
			}
		});
		
		return v2TopCtrl.GetShowView();
	}

	public void CloseView(int nNotifyType) {
		// One back step always closes this view.
		UtilFunc.DoBack();
		
		// For notify type 9 in ZB_GSEDIT mode, a second back step is posted on the app handler 15
		// ms later. It is skipped when that handler is null.
		if (mModeStyle == ZB_GSEDIT && nNotifyType == 9) 
		{
			if (tdxAppFuncs.getInstance().GetHandler() != null)
			{
				tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() 
				{
					public void run() 
					{
						UtilFunc.DoBack();
					}
				}, 15);
			}
		}
	}
	
	
	@Override
	public void onLoadErr(int nErrorCode, String szErrorDesc) {
		
	}

	//传递函数信息
	public void SetWebInfo(String szFunc, String szRet,String szCallback, String szID )
	{
		String szUrlGen = szRet;
		// An ID containing _UrlEncode, such as p_UrlEncode, asks for URL encoding. The result is
		// encoded once when targetSdkVersion is below 19, and twice otherwise.
		if (szID.contains("_UrlEncode"))
		{			
			if (mContext.getApplicationInfo().targetSdkVersion >= 19) {
				szUrlGen = tdxWebViewCtroller.toURLEncoded(szRet);
				szUrlGen = tdxWebViewCtroller.toURLEncoded(szUrlGen);
			}
			else
				szUrlGen = tdxWebViewCtroller.toURLEncoded(szRet);
		}
			
		// JSONObject.quote turns the ID, function and result into JavaScript string literals, but
		// the callback name is inserted unquoted. For example, callback cb, ID 1, function f and
		// result x give javascript:cb("1","f",0,"x").
		String url = "javascript:"+szCallback+"("+JSONObject.quote(szID)+","+JSONObject.quote(szFunc)+","+"0" +","+JSONObject.quote(szUrlGen)+")";
		mTdxWebView.loadUrl(url);
	}

	/**
	 * 设置指标名回调监听
	 * @param onResetAcCodeListener
	 */
	public void SetOnResetAcCodeListener(OnResetAcCodeListener onResetAcCodeListener) {
		this.mOnResetAcCodeListener = onResetAcCodeListener;
	}

	@Override
	public <T> T getTapInfo(String items, Object extra)
	{
		return null;
	}

	@Override
	public void onHqRefresh() {
		super.onHqRefresh();
		// The web view is null until InitView runs, so a refresh before then only reaches the base
		// class.
		if (mTdxWebView != null)
			mTdxWebView.Refresh();
	}
	/**
	 * 指标重命名回调
	 */

	public static interface OnResetAcCodeListener{
		/**
		 * 指标重命名回调
		 */
		public abstract void OnResetAcCode();
	}
	
}
