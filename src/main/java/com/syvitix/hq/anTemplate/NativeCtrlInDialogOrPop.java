/*
 * Shows a stock quote panel, either as a full-theme dialog or as a centred popup, that pairs a
 * hidden native quote control with a local web page. ShowDialog and ShowPopView both build the
 * content through InitView. InitView sets up the native control with the stored stock and asks the
 * little-app proxy to load the page. onReady then attaches both views and loads the URL. Quote
 * data from the native control is passed to page script as Base64. The page can close the panel
 * through TdxWebCall, and dismissing either host ends in ExitView, which destroys the web view.
 */
package com.syvitix.hq.anTemplate;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.Control.tdxWebView;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.LittleApp.ITLittleAppInterface;
import com.syvitix.LittleApp.TdxTAppProxy;
import com.syvitix.LittleApp.TdxTAppUtil;
import com.syvitix.hqControl.mobileHqGg;
import com.syvitix.javaControlV3.V3Dialog;

public class NativeCtrlInDialogOrPop extends UIViewBase implements ITLittleAppInterface {
	
	private tdxWebView mTdxWebView;
	private LinearLayout mLayout;
	private V3Dialog mDialog;
	private PopupWindow mPopupWindow;

	private boolean mbHp;
	/**
	 * Stock identity handed to the native control in InitView, so setStockInfo has to run before
	 * ShowDialog or ShowPopView.
	 */
	private String code;
	private String name;
	private int setCode;
	private mobileHqGg mHqPzxx;
	private String mszUrl = "tdx_hqgg_more/ggpkHp.html";
	private String webColor;//皮肤色
	/**
	 * A "red" web skin gives white (#FFFFFF), any other skin gives dark grey (#262626); used for
	 * the rounded background and the native control.
	 */
	private String backColor;
	
	public NativeCtrlInDialogOrPop(Context context) {
		super(context);
		mPhoneTobBarTxt = "";
		mPhoneTopbarType = 23;
		
		mTdxWebView = null;
		mbHp = false;
		code = "";
		name = "";
		setCode = 0;
		mszUrl = "tdx_hqgg_more/ggpkHp.html";
		
		webColor = tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetWebColor();//皮肤色

		if(webColor.equals("red")){
			backColor = "#FFFFFF";
		}else{
			backColor = "#262626";
		}
	}
	
	private String GetWebUrl() {
		String szUrl = mszUrl + "?color="+webColor;
		return "file:///" + tdxAppFuncs.getInstance().GetUserDataPath() + "webApp/app/" + szUrl;
	}
	
	@Override
	public View InitView(Handler uiHandler, Context context) {
		super.InitView(uiHandler, context);
		
		mLayout = new LinearLayout(context);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mLayout.setBackground(getBackDrawable());
		int dp2 = tdxAppFuncs.getInstance().GetValueByVRate(2f);
		mLayout.setPadding(dp2, dp2, dp2, dp2);
		
		SetShowView(mLayout);
		
		// Registered with this view as the key, the same key later passed to getTAppProxy when the
		// page is loaded.
		TdxTAppUtil.getInstance().addTAppProxy(this, mLayout);

		mHqPzxx = new mobileHqGg(context);
		mHqPzxx.InitControl(1, nNativeViewPtr, uiHandler, context, this);
		mHqPzxx.setHideMode();
		mHqPzxx.setBackgroundColor(Color.parseColor(backColor));
		mHqPzxx.SetHqCtrlStkInfoEx(code, name, setCode);
		mHqPzxx.CtrlRefresh();
		// Only notify id 268488816 is forwarded to the page; other notifications are ignored.
		mHqPzxx.setOnCtrlNotifyListener(new mobileHqGg.OnCtrlNotifyListener() {
			@Override
			public void OnCtrlNotify(int notifyId, tdxParam tdxParam, long value) {
				if(notifyId == 268488816){
					setPzxxData(tdxParam);
				}
			}
		});

		// Created here but not placed in the layout until onReady.
		mTdxWebView = new tdxWebView(mHandler, context, this, nNativeViewPtr, 0);
		
		String szUrl = GetWebUrl();
		szUrl = TdxTAppUtil.getInstance().converTAppUri(szUrl);

		TdxTAppProxy proxy = TdxTAppUtil.getInstance().getTAppProxy(this);
		if(proxy != null){
			proxy.loadTApp(szUrl, "");
		}

		return mLayout;
	}
	
	/**
	 * Takes the quote text from parameter 1. Empty or missing text sends nothing to the page.
	 */
	private void setPzxxData(tdxParam tdxParam){
		if(tdxParam == null){
			return;
		}
		tdxParam.getParamByNo(0);
		String data = tdxParam.getParamByNo(1);//行情数据
		if(!TextUtils.isEmpty(data)){
			// Base64 with NO_WRAP yields only letters, digits, '+', '/' and '=', so the data
			// cannot break the single-quoted script literal built in setWebJsAns.
			String szBase64 = Base64.encodeToString(data.getBytes(),Base64.NO_WRAP);
			setWebJsAns(szBase64, "setHPggPopData");

		}
	}

	private void setWebJsAns(String pszData,String pszJsFuncName){
		if(TextUtils.isEmpty(pszData) || TextUtils.isEmpty(pszJsFuncName)){
			return;
		}

		// Produces a call such as "javascript:setHPggPopData('<base64>')", run in the current
		// page.
		String szScript = "javascript:" + pszJsFuncName + "('" + pszData + "')";
		if (mTdxWebView != null) {
			mTdxWebView.loadUrl(szScript);
		}
	}


	@Override
	public void onLoadErr(int nErrcode, String sError) {
	}

	@Override
	public void onReady(String s) {
		// Once the view has been flagged as exited, the late ready callback is ignored.
		if (mbViewExitFlag) {
			return;
		}

		// Clears earlier children, then stacks the native control at 1 pixel high above the web
		// view, which takes the remaining space.
		mLayout.removeAllViews();

		LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mLayout.addView(mHqPzxx, p1);
		mLayout.addView(mTdxWebView.GetShowView(), p2);
		mTdxWebView.loadUrl(s);
	}

	@Override
	public int onNotify(int subject, tdxParam tdxParam, long value) {
		return 0;
	}

	@Override
	public void TdxWebCall(String pszFuncName, String pszP1, String pszP2, String pszP3) {
		if(pszFuncName == null){
			return;
		}
		// Both close calls are made because either host may be in use; the unused one is skipped
		// by its null check.
		if(pszFuncName.contentEquals("tdxCloseView")){
			CloseDialog();
			ClosePopwindow();
		}
	}

	@Override
	public void onHqRefresh() {
		super.onHqRefresh();
		// The web view is null after ExitView, so a refresh after closing does nothing.
		if (mTdxWebView != null) {
			mTdxWebView.Refresh();
		}
	}

	@Override
	public void ExitView() {
		super.ExitView();
		if (mTdxWebView != null) {
			mTdxWebView.destroy();
			// Cleared so setWebJsAns and onHqRefresh skip any later work.
			mTdxWebView = null;
		}
	}
	
	/**
	 * A new dialog is made on each call, and its content is rebuilt through InitView. Dismissing
	 * it, including by a touch outside, runs ExitView.
	 */
	public void ShowDialog() {
		mDialog = new V3Dialog(mContext,android.R.style.Theme);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(InitView(mHandler, mContext));
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				ExitView();
			}
		});
		
		final Window window = mDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 1f;
		window.setAttributes(lp);
		mDialog.show(mbHp);
		
		tdxActivity();
	}
	
	public void CloseDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}
	
	/**
	 * Sizes the popup from configured ratios of the screen sides and centres it over the given
	 * view. A null anchor shows nothing.
	 */
	public void ShowPopView(View view) {
		if(view == null) {
			return;
		}
		
		float heightRatio = tdxSizeSetV2.getInstance().GetTdxEdge("HqggPzxxBkView", "HPHeightRatio");
		float widthRatio = tdxSizeSetV2.getInstance().GetTdxEdge("HqggPzxxBkView", "HPWidthRatio");

		// If either ratio is missing or below 0.01, both fall back. Example: a short side of 1080
		// and a long side of 1920 give 810 high by 1267 wide.
		if(heightRatio < 0.01f || widthRatio < 0.01f){
			heightRatio = 0.75f;
			widthRatio = 0.66f;
		}

		int popViewHeight = (int)(tdxAppFuncs.getInstance().GetShortSide() * heightRatio);
		int popViewWidth = (int)(tdxAppFuncs.getInstance().GetLongSide() * widthRatio);

		// The popup and its dismiss listener are created once and reused; later calls only resize
		// it and replace its content.
		if (mPopupWindow == null) {
			mPopupWindow = new PopupWindow();
			mPopupWindow.setFocusable(true);// 使popupwindow依附父视图获取焦点
			mPopupWindow.setTouchable(true);
			tdxAppFuncs.getInstance().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					backgroundAlpha(1f);//透明度为0表示完全透明
					ExitView();
				}
			});//点击子view外时发生的处理
		}

		mPopupWindow.setBackgroundDrawable(getBackDrawable());
		mPopupWindow.setHeight(popViewHeight);
		mPopupWindow.setWidth(popViewWidth);
		mPopupWindow.setContentView(InitView(mHandler, mContext));
		mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		// Dims the host window while the popup is open; the dismiss listener restores it to 1.
		backgroundAlpha(0.5f);//透明度为0表示完全透明

		tdxActivity();
	}

	/**
	 * Returns a new rectangle filled with the skin background colour, with corners rounded by 18
	 * pixels.
	 */
	public GradientDrawable getBackDrawable() {
		GradientDrawable  drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setColor(Color.parseColor(backColor));
		drawable.setCornerRadius(18);
		return drawable;
	}



	/**
	 * An empty code is ignored and the previous stock is kept. A null name is accepted as given.
	 */
	public void setStockInfo(String szName, String szCode, int nSetCode) {
		if(TextUtils.isEmpty(szCode)) {
			return;
		}
		name = szName;
		code = szCode;
		setCode = nSetCode;
	}

	public void ClosePopwindow() {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
	}
	
	/**
	 * Changes the host activity window, not the popup, and also adds the dim-behind flag.
	 */
	private void backgroundAlpha(float bgAlpha)
	{
		WindowManager.LayoutParams lp = tdxAppFuncs.getInstance().getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		tdxAppFuncs.getInstance().getWindow().setAttributes(lp);
		tdxAppFuncs.getInstance().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	@Override
	public <T> T getTapInfo(String szName, Object data) {
		return null;
	}
	
}
