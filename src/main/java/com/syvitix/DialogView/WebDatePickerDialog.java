/*
 * Shows a bottom-anchored dialog that hosts a local HTML date picker page in a web view, and hands
 * the picked date to a listener when the dialog goes away. ShowDialog builds the content through
 * InitView, which adds a title bar with a close icon and a divider, then asks an app proxy to load
 * the page. When onReady is called, those placeholder views are removed and the web view fills the
 * layout alone. The page asks for dates through TdxWebCall with tdxDatePickerInit, and returns its
 * choice with tdxToolSendData, which stores the choice and closes the dialog. The dismiss listener
 * then passes mSzChooseDate on and calls ExitView, so SetInitDate and SetCurDate must be called
 * before ShowDialog.
 */
package com.syvitix.DialogView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxResourceUtil;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.Control.tdxWebView;
import com.syvitix.LittleApp.ITLittleAppInterface;
import com.syvitix.LittleApp.TdxTAppProxy;
import com.syvitix.LittleApp.TdxTAppUtil;
import com.syvitix.javaControl.tdxTextView;

import org.json.JSONObject;

public class WebDatePickerDialog extends UIViewBase implements ITLittleAppInterface {
	
	/**
	 * Receives the date the page last sent, or an empty string if the dialog closed before any
	 * date was chosen.
	 */
	public interface OnDialogDismissListener {
		public void OnDismiss(String szDate);
	}

	private OnDialogDismissListener mOnDialogDismissListener = null;
	/**
	 * Title bar height in pixels: the size set's TitleHeight edge times the vertical rate,
	 * truncated.
	 */
	private int mTitleHeight;
	private int mTitleColor = 0;
	private int mBackColor = 0;
	private int mDivideColor = 0;
	private float mTitleSize = 0;
	private Dialog mDialog;
	private LinearLayout mLayout;
	/**
	 * Both dates are sent to the page only in the tdxDatePickerInit reply; the setters turn null
	 * into an empty string.
	 */
	private String mszCurDate = "";
	private String mszInitDate = "";
	/**
	 * Filled only by tdxToolSendData and read by the dismiss listener; stays empty if the page
	 * never sends a date.
	 */
	private String mSzChooseDate = "";
	private tdxWebView mTdxWebView = null;
	
	/**
	 * Sizes and colors are loaded here because InitView reads them, and mLayout exists from here
	 * on so GetShowView and onReady always have a container.
	 */
	public WebDatePickerDialog(Context context) {
		super(context);
		
		mNativeClass = "";
		mLayout = new LinearLayout(mContext);
		
		LoadXtFontAndEdgeSet();
		LoadXtColorSet();
	}
	
	public void SetInitDate(String szInitDate) {
		mszInitDate = "";
		if (szInitDate != null) {
			mszInitDate = szInitDate;
		}
	}
	
	public void SetCurDate(String szCurDate) {
		mszCurDate = "";
		if (szCurDate != null) {
			mszCurDate = szCurDate;
		}
	}
	
	private void LoadXtFontAndEdgeSet() {
		mTitleSize = tdxAppFuncs.getInstance().GetFontSize1080(
				tdxSizeSetV2.getInstance().GetMsgBoxFontInfo("FontTitle"));
		
		mTitleHeight = (int) (tdxSizeSetV2.getInstance().GetMsgBoxEdge("TitleHeight")
				* tdxAppFuncs.getInstance().GetVRate());
	}
	
	private void LoadXtColorSet() {
		mTitleColor = tdxColorSetV2.getInstance().GetMsgBoxColor("TxtTitleColor");
		mBackColor = tdxColorSetV2.getInstance().GetMsgBoxColor("BackColor2");
		mDivideColor =  tdxColorSetV2.getInstance().GetMsgBoxColor("DivideColor");
	}
	
	/**
	 * The web view is not added here; InitCenterView only starts loading it, and onReady swaps it
	 * in for the title bar and divider added below.
	 */
	@Override
	public View InitView(Handler hNotifyHandler, Context context) {
		super.InitView(hNotifyHandler, context);
		
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mLayout.setBackgroundColor(mBackColor);
		
		LinearLayout.LayoutParams layoutparams0 = 
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mTitleHeight);
		
		mLayout.addView(InitTopView(), layoutparams0);
		
		AddBorderView();
		
		InitCenterView();
		
		return mLayout;
	}
	
	private View InitTopView() {
		RelativeLayout layout = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);		
		tdxTextView textView = new tdxTextView(mContext, 1);
		textView.setTextColor(mTitleColor);
		// The title uses 90% of the configured size, truncated; for example 40.0 becomes 36.
		textView.setTextSize((int)(mTitleSize * 0.9));
		textView.setGravity(Gravity.CENTER);
		textView.setText("选择日期");
		layout.addView(textView, layoutParams);
		
		RelativeLayout.LayoutParams layoutParams_btn = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Right margin is 20 units on the horizontal rate, so a rate of 1.5 gives 30 px.
		layoutParams_btn.rightMargin = (int) (20 * tdxAppFuncs.getInstance().GetHRate());
		layoutParams_btn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);	
		ImageView imageview = new ImageView(mContext);
		imageview.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("close_dialog"));
		// Any touch event on the icon dismisses the dialog, which then runs the dismiss listener
		// set in ShowDialog.
		imageview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				CloseDialog();
				return false;
			}
		});
		layout.addView(imageview, layoutParams_btn);
		
		return layout;
	}
	
	private void AddBorderView() {
		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (1 * tdxAppFuncs.getInstance().GetHRate()));
		
		TextView line = new TextView(mContext);
		line.setBackgroundColor(mDivideColor);
		mLayout.addView(line, layoutParams1);
		
	}

	/**
	 * This object must be registered as a proxy before getTAppProxy can return it; if no proxy
	 * comes back, nothing loads and only the title bar and divider stay visible.
	 */
	private void InitCenterView() {
		TdxTAppUtil.getInstance().addTAppProxy(this, mLayout);
		String szUrl = "file:///" + tdxAndroidCore.GetUserPath() + "webApp/app/tdx-tool-datepicker/index.html";
		// Created now so onReady and SetWebAns can use it, but it is put on screen only in
		// onReady.
		mTdxWebView = new tdxWebView(mHandler, mContext, this, nNativeViewPtr, 1);
		mTdxWebView.setId(1);
		mTdxWebView.clearCache(true);
		mTdxWebView.SetBackColor(mBackColor);
		mTdxWebView.GetWebView().setBackgroundColor(mBackColor);
		szUrl = TdxTAppUtil.getInstance().converTAppUri(szUrl);
		TdxTAppProxy proxy = TdxTAppUtil.getInstance().getTAppProxy(this);
		if(proxy!=null) {
			proxy.loadTApp(szUrl, "");
		}
	}
	
	@Override
	public View GetShowView() {
		return mLayout;
	}
	
	@Override
	public void onReady(String cmd) {
		// Skips the swap once mbViewExitFlag is set, so a late ready call does not rebuild the
		// layout.
		if(this.mbViewExitFlag)return;
		
		// Clearing the title bar and divider lets the page take the full dialog area; cmd is
		// loaded as the page URL.
		mLayout.removeAllViews();		
		mTdxWebView.loadUrl(cmd);
		
		LinearLayout.LayoutParams layoutParams = 
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);		
		mLayout.addView(mTdxWebView.GetShowView(), layoutParams);
	}
	
	public void SetOnDialogDismissClickListener(OnDialogDismissListener listener) {
		mOnDialogDismissListener = listener;
	}
	
	public void ShowDialog() {
		mDialog = new Dialog(mContext, tdxResourceUtil.getStyleId(mContext, "dialog_full"));
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The content is rebuilt by InitView each time the dialog is shown.
		mDialog.setContentView(InitView(mHandler, mContext));
		mDialog.setCanceledOnTouchOutside(true);
		// Dismissal by outside touch, the close icon or a chosen date all end here: the listener
		// first gets the date, then ExitView tears the view down.
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (mOnDialogDismissListener != null) {
					mOnDialogDismissListener.OnDismiss(mSzChooseDate);
				}
				ExitView();
			}
		});

		Window window = mDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setBackgroundDrawable(new ColorDrawable(mBackColor));
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		// Height is 52% of GetHeight, truncated; with a height of 2000 the dialog is 1040 px tall.
		layoutParams.height = (int) (tdxAppFuncs.getInstance().GetHeight() * 0.52);
		layoutParams.alpha = 1.0f;
		window.setAttributes(layoutParams);
		mDialog.show();
	}
	
	public void CloseDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}
	
	@Override
	public void TdxWebCall(String FuncName, String _Params, String MsgID, String CBFuncName) {
		// The page's chosen date is taken from chooseDate, empty if that key is absent; malformed
		// JSON returns without closing the dialog.
		if (FuncName.equalsIgnoreCase("tdxToolSendData")) {
			try {				
				JSONObject js = new JSONObject(_Params);
				mSzChooseDate = js.optString("chooseDate", "");
				CloseDialog();
			} catch (Exception e) {
				return;
			}
		} else if (FuncName.equalsIgnoreCase("tdxDatePickerInit")) {
			//返回初始化数据
			JSONObject json = new JSONObject();
			try {
				json.put("InitDate", mszInitDate);
				json.put("CurDate", mszCurDate);
			} catch (Exception e) {
				 
			}
			SetWebAns("0", 1,  "InitDate", json.toString(), "InitDate");
		}
	}
	
	/**
	 * Builds a javascript: URL calling szFuncName(tag, name, errorNo, content) with the strings in
	 * single quotes, for example
	 * javascript:InitDate('0','InitDate',1,'{"InitDate":"","CurDate":""}'); it returns 0 in every
	 * case.
	 */
	private int SetWebAns(String szTag,  int nErrorNo,  String szName, String szCont, String szFuncName) 
	{
		
		if(szFuncName == null || szFuncName.length() == 0 || szCont == null)
		{
			return 0;
		}

		//通用回调
		String szNewFunc = "javascript:"+ szFuncName + "('" + szTag + "'," + "'" + szName + "'" + "," + nErrorNo + ",'" + szCont+"')" ;
		if(mTdxWebView!=null) {
			mTdxWebView.loadUrl(szNewFunc);
		}
		return 0;
	}


	/**
	 * Returns null for every key.
	 */
	@Override
	public <T> T getTapInfo(String szKey, Object wParam) {
		return null;
	}
	
	@Override
	public void onLoadErr(int code, String desc) {
		 
	}
	
	
}
