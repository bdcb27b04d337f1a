/*
 * Shows an indicator-formula editing web page in a full-screen dialog and relays calls between
 * that page and a V2SetZbInfo helper. The page calls TdxWebCall with a JSON "zbFunc" command. Some
 * commands are answered at once through SetWebInfo. Others pass a callback descriptor
 * (tdxFuncName, tdxCallBack, tdxPageID) to the helper, and later results arrive through onNotify,
 * which routes them to SetZbLx or WebBackInfo. Callers set the mode, code and edit text before
 * ShowDialog, which builds the view through GetInitView and InitView; the web view joins the
 * layout only in onReady.
 */
package com.syvitix.ViewV2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.Control.tdxWebView;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.DialogViewV2.V2SetZbInfo;
import com.syvitix.DialogViewV2.V2TopCtrl;
import com.syvitix.LittleApp.ITLittleAppInterface;
import com.syvitix.LittleApp.TdxTAppProxy;
import com.syvitix.LittleApp.TdxTAppUtil;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;

import org.json.JSONObject;

@Deprecated
public class UIZbEditWebViewV2 extends UIViewBase implements ITLittleAppInterface
{
	public static final int ZB_PARAM = 1;//指标编辑页面
	public static final int ZB_GSEDIT = 2;//公式编辑页面
	private Dialog mDialog;
	
	private tdxWebView mTdxWebView = null;
	private int mModeStyle = 1;//展示模式样式小程序ID   1  指标编辑页面   2 公式编辑页面
	/**
	 * Holds only 1 or 2 when set through SetDrawMode; it reaches the page as nDrawMode only when a
	 * new indicator is edited, that is, when mSzAcCode is empty.
	 */
	private int mDrawMode ;
	private String mSzAcCode = "";//编辑的指标的标识
	private String mEditZbInfo = "";//修改的一个指标函数
	/**
	 * Created in the constructor but initialised only in InitView, so the compile, explain and
	 * save commands rely on InitView having run.
	 */
	private V2SetZbInfo mSetZbInfo;
	
	private OnWebCloseListener mOnWebCloseListener;
	private OnResetAcCodeListener mOnResetAcCodeListener;
	private LinearLayout mLayout;
	public static final String WEB_BR = "<br />";
	
	public  UIZbEditWebViewV2(Context context)
	{
		super(context);
		mPhoneTobBarTxt = "指标编辑";
		mPhoneTopbarType = 23;
		mDrawMode = 2;
		
		mSetZbInfo = new V2SetZbInfo(context);
	}
	//设置默认的绘制模式 1 或 2（其他值按 2 处理）
	public void SetDrawMode(int nMode)
	{
		if(nMode == 1)
		{
			mDrawMode = 1;
		}
		else
		{
			mDrawMode = 2;
		}
	}
	//设置显示模式（ZB_PARAM 或 ZB_GSEDIT）及编辑的指标标识
	public void SetModeStyle(int modeStyle, String szAcCode)
	{
		mModeStyle = modeStyle;
		mSzAcCode = szAcCode;
	}
	
	/**
	 * A null argument is ignored, so the previous text (initially "") is kept and sent by
	 * getZbInfo in ZB_GSEDIT mode.
	 */
	public void SetEditZbInfo(String EditZbInfo){
		if(EditZbInfo != null){
			mEditZbInfo = EditZbInfo;
		}
	}
	
	/**
	 * ZB_GSEDIT selects gsedit.html; every other mode value, ZB_PARAM included, selects
	 * indexedit.html. Both are read from the user data path as a file URL.
	 */
	private String GetWebUrl()
	{
		if( mModeStyle == ZB_GSEDIT)
		{
			return "file:///"+tdxAppFuncs.getInstance().GetUserDataPath()+"webApp/app/mainhtml/tdxgsedit/gsedit.html";
		}
		return "file:///"+tdxAppFuncs.getInstance().GetUserDataPath()+"webApp/app/mainhtml/tdxgsedit/indexedit.html";
	}
	@Override
	public View InitView(Handler handler, Context context)
	{
		super.InitView(handler, context);
		mSetZbInfo.InitControl(0, nNativeViewPtr, mHandler, context,this);
		
        // 主布局
        SetShowView(mLayout = new LinearLayout(context));
		// Registers a proxy that owns mLayout; getTAppProxy(this) below looks up that same proxy.
		// If none is found, nothing is loaded and the layout stays empty.
		TdxTAppUtil.getInstance().addTAppProxy(this, mLayout);
		// The web view is created here but added to mLayout only in onReady, once the proxy
		// reports the page URL.
		mTdxWebView = new tdxWebView(mHandler, context, this, nNativeViewPtr, 0);
		String url = TdxTAppUtil.getInstance().converTAppUri(GetWebUrl());
		TdxTAppProxy taProxy = TdxTAppUtil.getInstance().getTAppProxy(this);
        if(taProxy != null) {
        	taProxy.loadTApp(url,"");
        }
		return mLayout;
	}
	
	@Override
	public void setBundleData(Bundle param) {
		super.setBundleData(param);
		//这里不使用Bundle传参
	}

	@Override
	public int onNotify(int wParam, tdxParam lParam, long obj)
	{
		// Codes 2, 5, 8 and 16 carry results back to the page, and codes 6, 7 and 9 close the
		// dialog. Any other code is ignored, and the method returns 0 in every case.
		switch (wParam) 
		{
		case 2:
			SetZbLx(lParam);
			break;
		case 5:
		case 8:
		case 16:
			WebBackInfo( lParam);
			break;
		case 6:
		case 7:
		case 9:
			CloseDialog();
			break;
		default:
			break;
		}
		return 0;
	}
	
	/**
	 * Parameter 0 is JSON with zbLx (default -1), nDrawMode (default 2) and a "back" callback
	 * descriptor (default "{}", which gives empty names). Parameter 1 is forwarded unparsed as the
	 * zbArr string. Example: {"zbLx":3,"back":{...}} with zbArr "x" sends
	 * {"zbLx":3,"zbArr":"x","nDrawMode":2}.
	 */
	public void SetZbLx(tdxParam lParam)
	{
		String zbLx = lParam.getParamByNo(0);
		String zbArr = lParam.getParamByNo(1);
		try {
			JSONObject jsonObject = new JSONObject(zbLx);
			int nZbLx, nDrawMode;
			String backInfo,szTdxFuncName,szTdxCallBack, szTdxPageID;
			nZbLx = jsonObject.optInt("zbLx",-1);
			nDrawMode = jsonObject.optInt("nDrawMode",2);
			backInfo = jsonObject.optString("back", "{}");
			JSONObject jcBackJson = new JSONObject(backInfo);
			szTdxFuncName = jcBackJson.optString("tdxFuncName","");
			szTdxCallBack = jcBackJson.optString("tdxCallBack","");
			szTdxPageID = jcBackJson.optString("tdxPageID","");
			
			JSONObject jcZbArr = new JSONObject();
			jcZbArr.put("zbLx", nZbLx);
			jcZbArr.put("zbArr", zbArr);
			jcZbArr.put("nDrawMode", nDrawMode);
			SetWebInfo(szTdxFuncName, jcZbArr.toString(), szTdxCallBack, szTdxPageID);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//返回网页需要的数据
	public void WebBackInfo(tdxParam lParam)
	{
		// Parameter 0 is the descriptor built earlier by TdxWebCall. Parameter 1 is the payload,
		// passed to SetWebInfo unchanged.
		String callBackJson = lParam.getParamByNo(0);
		String paramJson = lParam.getParamByNo(1);
		try {
			
			JSONObject jsonObject = new JSONObject(callBackJson);
			String szTdxFuncName = jsonObject.optString("tdxFuncName","");
			String szTdxCallBack = jsonObject.optString("tdxCallBack","");
			String szTdxPageID = jsonObject.optString("tdxPageID","");
			
			SetWebInfo(szTdxFuncName, paramJson, szTdxCallBack, szTdxPageID);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Turns every literal backslash-r, backslash-n and backslash-t text sequence, and any "<br />"
	 * already in the input, into two backslashes followed by n. Example: text a\tb becomes a\\nb.
	 */
	public String WebReplace(String szData)
	{
		String szNewData = new String(szData);
		// The double-backslash forms are replaced first. If the single-backslash pass ran first,
		// input \\n would become a stray backslash followed by the marker.
		szNewData = szNewData.replace("\\\\r", WEB_BR);
		szNewData = szNewData.replace("\\r", WEB_BR);
		szNewData = szNewData.replace("\\\\n", WEB_BR);
		szNewData = szNewData.replace("\\n", WEB_BR);
		szNewData = szNewData.replace("\\\\t", WEB_BR);
		szNewData = szNewData.replace("\\t", WEB_BR);
		// The marker only gathers all variants in one place before the final substitution.
		szNewData = szNewData.replace(WEB_BR, "\\\\n");
		return szNewData;
	}
	//指标编辑回调
	@Override
	public void TdxWebCall(String szTdxFuncName, String webData, String szTdxCallBack, String szTdxPageID)
	{
		try {
			JSONObject jsonObject = new JSONObject(webData);
			String szZbFunc = jsonObject.optString("zbFunc","");
			if( szZbFunc == null)
				return;
			if(szZbFunc.contentEquals("getZbInfo"))//获取指标信息
			{
				// In formula mode the stored edit text is returned as is. Otherwise the helper
				// loads the indicator for mSzAcCode and its JSON form is returned.
				if( mModeStyle == ZB_GSEDIT)
				{
					SetWebInfo(szTdxFuncName, mEditZbInfo, szTdxCallBack, szTdxPageID);
				}
				else
				{
					mSetZbInfo.GetZbInfo(mSzAcCode);
					JSONObject retJson = mSetZbInfo.GetJsZbInfo();
					if( mSzAcCode == null || mSzAcCode.length() < 1)
					{
						retJson.put("nDrawMode", mDrawMode);
					}
					SetWebInfo(szTdxFuncName, retJson.toString(), szTdxCallBack, szTdxPageID);
				}
			}
			else if(szZbFunc.contentEquals("compileZb"))//编译指标
			{
				String szZbInfo = jsonObject.optString("zbInfo","");
				// The descriptor is packed with the same keys WebBackInfo later reads from its
				// first parameter, so the helper's asynchronous result can be routed to the right
				// page callback.
				JSONObject sendJson = new JSONObject();
				sendJson.put("tdxFuncName", szTdxFuncName);
				sendJson.put("tdxCallBack", szTdxCallBack);
				sendJson.put("tdxPageID", szTdxPageID);
				
				mSetZbInfo.CompileZb(szZbInfo, sendJson.toString());
			}
			else if(szZbFunc.contentEquals("explainZb"))//指标解析
			{
				String szZbInfo = jsonObject.optString("zbInfo","");
				JSONObject sendJson = new JSONObject();
				sendJson.put("tdxFuncName", szTdxFuncName);
				sendJson.put("tdxCallBack", szTdxCallBack);
				sendJson.put("tdxPageID", szTdxPageID);
				
				mSetZbInfo.ExplainZb(szZbInfo, sendJson.toString());
			}
			else if(szZbFunc.contentEquals("saveZb"))//保存指标
			{
				String szZbInfo = jsonObject.optString("zbInfo","");
				// saveZb and changeZb send no reply to the page.
				mSetZbInfo.AddUserZb(szZbInfo);
			}
			else if(szZbFunc.contentEquals("changeZb"))//指标数据修改返回
			{
				String szZbInfo = jsonObject.optString("zbInfo","");
				mSetZbInfo.ChangeZb(szZbInfo);
			}
			else if( szZbFunc.contentEquals("checkAcCode"))//检测acCode是否通过
			{
				String szAcCode = jsonObject.optString("acCode","");
				JSONObject sendJson = new JSONObject();
				sendJson.put("tdxFuncName", szTdxFuncName);
				sendJson.put("tdxCallBack", szTdxCallBack);
				sendJson.put("tdxPageID", szTdxPageID);
				mSetZbInfo.CheckAcCode(szAcCode, sendJson.toString());
			}
			else if(szZbFunc.contentEquals("setParam"))//指标参数设置
			{
				String szZbInfo = jsonObject.optString("zbInfo","");
				// Opens a second instance of this view in formula mode with zbInfo as its text.
				// When that child closes through CloseDialog, its listener closes this dialog too.
				UIZbEditWebViewV2 pView = new UIZbEditWebViewV2(mContext);
				pView.SetModeStyle(UIZbEditWebViewV2.ZB_GSEDIT, "");
				pView.SetEditZbInfo(szZbInfo);
				pView.ShowDialog();
				pView.SetOnWebCloseListener(new OnWebCloseListener()
				{
					@Override
					public void OnClose()
					{
						CloseDialog();
					}
				});
			}
			else if(szZbFunc.contentEquals("getZbLxArr"))//获取指标类型
			{
				int nZbLx, nDrawMode;
				nZbLx = jsonObject.optInt("zbLx",-1);
				nDrawMode = jsonObject.optInt("nDrawMode",2);
				
				JSONObject sendJson = new JSONObject();
				sendJson.put("tdxFuncName", szTdxFuncName);
				sendJson.put("tdxCallBack", szTdxCallBack);
				sendJson.put("tdxPageID", szTdxPageID);
				mSetZbInfo.GetZbLxByIndex(nZbLx, nDrawMode, sendJson.toString());
			}
			
			else if(szZbFunc.contentEquals("copyZb"))//复制剪切板
			{
				String szZbInfo = jsonObject.optString("zbInfo","");
				// Uses the legacy android.text clipboard API. A null service or a missing zbInfo
				// leaves the clipboard unchanged.
				ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
				if(szZbInfo == null)
					return;
				if(cmb == null)
					return ;
				cmb.setText(szZbInfo);
			}
			else if(szZbFunc.contentEquals("stickupZb"))//获取剪切板数据
			{
				String szZbInfo = "";
				ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
				CharSequence info = null;
				if(cmb != null)
				{
					info = cmb.getText();
				}
				// Replies with "" when the clipboard service is unavailable or holds no text.
				SetWebInfo(szTdxFuncName, info != null ? info.toString() : szZbInfo, szTdxCallBack, szTdxPageID);
			}
			else if( szZbFunc.contentEquals("resetAcCode"))
			{
				String szOldAcCode = jsonObject.optString("zbInfo","");
				String szNewAcCode = jsonObject.optString("newAcCode","");
				mSetZbInfo.ResetAcCode(szOldAcCode, szNewAcCode);
				if( mOnResetAcCodeListener != null)
				{
					// The listener runs after ResetAcCode returns, and only for the resetAcCode
					// command.
					mOnResetAcCodeListener.OnResetAcCode();
				}
			}

		} catch (Exception e) {
		}
	}

	//发送webcallback数据
	public void SetWebInfo(String szTdxFuncName, String webData, String szTdxCallBack, String szTdxPageID)
	{
		// For page IDs containing "_UrlEncode", the payload is URL-encoded, twice when
		// targetSdkVersion is 19 or higher, and is not JS-escaped. Every other payload is escaped
		// for a single-quoted JS literal.
		if(szTdxPageID.contains("_UrlEncode")){
			//targetSdkVersion 19（android4.4）及以上编码两次
			if(mContext.getApplicationInfo().targetSdkVersion >= 19){
				webData = tdxWebViewCtroller.toURLEncoded(tdxWebViewCtroller.toURLEncoded(webData));
			}else{
				webData = tdxWebViewCtroller.toURLEncoded(webData);
			}
		}
		else
		{
			webData = toJsStringContent(webData);
		}
		// Calls the page callback as callback(pageID, funcName, 0, data). Example: callback cb,
		// page p1, func f and data it's give javascript:cb('p1','f',0,'it\'s'). The callback name
		// is inserted without escaping.
		String url = "javascript:"+szTdxCallBack+"('"+toJsStringContent(szTdxPageID)+"','"+toJsStringContent(szTdxFuncName)+"',0"+",'"+webData+"')";
		mTdxWebView.loadUrl(url);
	}

	//转换为单引号JS字符串字面量的内容
	private static String toJsStringContent(String szData)
	{
		String szText = String.valueOf(szData);
		StringBuilder sb = new StringBuilder(szText.length() + 16);
		for (int i = 0; i < szText.length(); i++)
		{
			char c = szText.charAt(i);
			switch (c)
			{
			case '\\': sb.append("\\\\"); break;
			case '\'': sb.append("\\'"); break;
			case '"': sb.append("\\\""); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '%': sb.append("\\u0025"); break;
			case '<': sb.append("\\u003C"); break;
			case '>': sb.append("\\u003E"); break;
			case '\u2028': sb.append("\\u2028"); break;
			case '\u2029': sb.append("\\u2029"); break;
			default: sb.append(c); break;
			}
		}
		return sb.toString();
	}

	@Override
	public void onHqRefresh() 
	{
		super.onHqRefresh();
		// The web view is null until InitView has run.
		if(mTdxWebView != null)
		{
			mTdxWebView.Refresh();
		}
	}
	@Override
	public void ExitView() 
	{
		super.ExitView();
	}
	
	/**
	 * Builds a vertical layout with a fixed-height top bar above the web content. The right button
	 * is labelled only in ZB_PARAM mode. Clicking it calls the page's setParam callback with func
	 * name "tdxBjzb", page ID "0" and empty data.
	 */
	public View GetInitView()
	{
		LinearLayout layoutView = new LinearLayout(mContext);
		layoutView.setOrientation(LinearLayout.VERTICAL);
		
		V2TopCtrl topCtrl = new V2TopCtrl(mContext);
		topCtrl.SetText("指标编辑");
		if(mModeStyle == ZB_PARAM)
		{
			topCtrl.SetRightText("公式");
			topCtrl.SetRightImageText("img_edit");
		}
		
		topCtrl.SetOnTopCtrlListener(new V2TopCtrl.OnTopCtrlListener() {
			@Override
			public void OnTextClick() { }
			
			@Override
			public void OnRightClick() {
				if( mModeStyle == ZB_GSEDIT)
				{
					return ;
				}
				else
				{
					SetWebInfo("tdxBjzb", "", "setParam", "0");
				}
			}
			
			@Override
			public void OnLeftClick() {
				// Unlike CloseDialog, this dismisses without notifying mOnWebCloseListener;
				// ExitView still runs through the dismiss listener.
				if(mDialog != null){
					mDialog.dismiss();
				}			
			}
			
			@Override
			public void OnClick() { }
		});
		LinearLayout.LayoutParams layTopCtrl = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT,  UtilFunc.GetTopBarHeight() );
        LinearLayout.LayoutParams layView = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT );
        layoutView.addView(topCtrl.GetShowView(),layTopCtrl);
        // InitView runs here, so each call creates a new web view and layout.
        layoutView.addView(InitView(mHandler, mContext),layView);
        layoutView.setBackgroundColor(tdxColorSetV2.getInstance().GetGGKColor("BackColor"));
        return layoutView;
	}
	/**
	 * Uses the full-screen android.R.style.Theme. Every dismissal path (outside touch, back, left
	 * button, CloseDialog) runs ExitView through the dismiss listener.
	 */
	public void ShowDialog(){
		//显示dialog
		mDialog = new Dialog(mContext, android.R.style.Theme);
		//无标题
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		//设置显示内容
		mDialog.setContentView(GetInitView()); 
		mDialog.setCanceledOnTouchOutside(true);
		//设置dialog被撤销后的监听
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				ExitView();
			}
		});
		//去除透明度
		Window window = mDialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.alpha = 1.0f;
		window.setAttributes(params);
		mDialog.show();
	}
	
	public void CloseDialog()
	{
		// The listener is notified even when the dialog was never shown.
		if( mDialog != null)
		{
			mDialog.dismiss();
		}
		if( mOnWebCloseListener != null)
		{
			mOnWebCloseListener.OnClose();
		}
	}
	
	@Override
	public void onReady(String url) {
		// Clears whatever the layout held before, then loads the URL and adds the web view so that
		// it fills the layout. mLayout and mTdxWebView are set by InitView.
		mLayout.removeAllViews();
		mTdxWebView.loadUrl(url);
		LinearLayout.LayoutParams lpWebView = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mLayout.addView(mTdxWebView.GetShowView(),lpWebView);
	}

	@Override
	public void onLoadErr(int errCode, String errMsg) {
	
	}

	@Override
	public <T> T getTapInfo(String name, Object param) {
		// Returns null for every name.
		return null;
	}
	
	public void SetOnWebCloseListener(OnWebCloseListener webCloseListener){
		
		mOnWebCloseListener = webCloseListener;
		
	}
	
	public void SetOnResetAcCodeListener(OnResetAcCodeListener webCloseListener){
		
		mOnResetAcCodeListener = webCloseListener;
		
	}
	public interface OnWebCloseListener{
		
		void OnClose();
		
	}
	
	public interface OnResetAcCodeListener
	{
		void OnResetAcCode();
	}
}
