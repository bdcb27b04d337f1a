/*
 * Shows a modal dialog that hosts a web page for notices such as update information or privacy
 * consent, with an optional title row and a Cancel/OK button row. ShowViewDialog builds the view
 * once through InitView, which assembles the layout, registers this object with the little-app
 * proxy and asks the proxy to load the page URL. onReady, the ITLittleAppInterface callback that
 * receives the URL, then swaps the web view and button row into the layout and loads the URL. The
 * dialog appears when the web view reports load finished, or at once if the show-first flag is
 * set, and on show the update text reaches a page JS function as Base64. Button taps and page
 * calls reach tdxVersionUpdateMsgBoxListener as BTN_ codes, and most setters must be called before
 * the first ShowViewDialog because InitView reads them only once.
 */
package com.syvitix.Android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.AndroidCore.tdxResourceUtil;
import com.syvitix.Control.ITdxWebViewInterface;
import com.syvitix.Control.tdxWebView;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.LittleApp.ITLittleAppInterface;
import com.syvitix.LittleApp.TdxTAppProxy;
import com.syvitix.LittleApp.TdxTAppUtil;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;
import com.syvitix.tdxframework.R;

import org.json.JSONObject;

/**
 * One instance keeps its layout and web view across dialogs, so a rebuilt dialog reuses the page
 * that is already loaded.
 */
public class tdxVersionUpdateMsgBox implements ITLittleAppInterface{

	/**
	 * Starts as the constructor's context and is replaced by the main activity whenever a dialog
	 * is created; LoadFinished shows the dialog only while this is an Activity that has not been
	 * destroyed.
	 */
	private Context mContext ;
	private LinearLayout mLayout = null ;
	/**
	 * Dialog height in pixels; 0 makes InitView derive it from the NOTICEHEIGHT factor, and a
	 * rotation rebuild recomputes it the same way, discarding any SetHeight value.
	 */
	private int mHeight = 0 ;
	/**
	 * 0 keeps the window's default position.
	 */
	private int mGravity = 0;
	private tdxWebView mWebView = null;
	private Dialog mDialog = null ;
	private String mstrUpdateInfo = "";
	private String mstrCancelTxt = "";
	/**
	 * Path under webApp/app in the user path, or a full URL when it starts with http.
	 */
	private String mstrOpenUrl = "tdx-update-tips/index.html";
	/**
	 * Read at show time, so a change applies to later shows without rebuilding.
	 */
	private String mstrLoadJs = "javascript:tdxSetUpdateInfo";
	private boolean mbHideFlag = false;
	private boolean mbShowInHPFlag = false;
	/**
	 * Orientation the current dialog was sized for, compared with the live orientation to decide
	 * whether to rebuild it.
	 */
	private int mbDialogShowType = TYPE_INIT;
	/**
	 * Once true, ShowViewDialog shows a dialog directly; before that, LoadFinished does the
	 * showing.
	 */
	private boolean mbLoadFinished = false;
	/**
	 * When true, ShowViewDialog shows the dialog immediately and LoadFinished leaves showing to
	 * it.
	 */
	private boolean mbShowDialogFirstFlag = false;
	private boolean mbShowTitleFlag = false;
	private String mTitle = "标题";
	private boolean cancelAble = true;	// 是否可以被取消，默认可以
	private boolean fullWidthScreenFlag = false; //全屏宽度展示
	private tdxVersionUpdateMsgBoxListener mTdxVersionUpdateMsgBoxListener;

	/**
	 * Keeps the title text and its divider when a title is shown, removes every later child, then
	 * adds the web view sized by mLP_cont and the button row unless buttons are hidden. With a
	 * title, children 0 and 1 stay and everything from index 2 is replaced. This depends on
	 * mLayout, mWebView and mLP_cont from InitView.
	 */
	@Override
	public void onReady(String url){
		int keep = mbShowTitleFlag ? 2 : 0;	// 保留标题行及其分割线
		mLayout.removeViews(keep, mLayout.getChildCount() - keep);
		mLayout.addView(mWebView.GetShowView(), mLP_cont);
		if (!mbHideFlag && mBtmLayout != null){
			mLayout.addView(mBtmLayout);
		}
		mWebView.loadUrl(url);
	}

	@Override
	public void onLoadErr(int errCode, String errMsg) {
	}

	@Override
	public <T> T getTapInfo(String key, Object param) {
		return null;
	}

	/**
	 * Does nothing before InitView has created the web view, or when the URL is null or empty.
	 */
	public void LoadUrl(String url){
		if (mWebView != null && !TextUtils.isEmpty(url)){
			mWebView.loadUrl(url);
		}
	}

	/**
	 * Cancel text, URL, title and hide flag are read by InitView only once, so they must be set
	 * before the first ShowViewDialog.
	 */
	public void SetCancelBtnTxt(String StrTxt) {
		mstrCancelTxt = StrTxt;
	}
	public void SetOpenUrl(String url) {
		mstrOpenUrl = url;
	}
	/**
	 * The title goes through ConvertJT2FT and is then parsed as HTML.
	 */
	public void SetbShowTitleFlag(boolean bFlag, String Title) {
		mbShowTitleFlag = bFlag;
		mTitle = Title;
	}
	public void SetLoadJs(String LoadJs) {
		mstrLoadJs = LoadJs;
	}
	public void SetHideBtnFlag(boolean bFlag) {
		mbHideFlag = bFlag;
	}
	public void SetShowInHPFlag(boolean bFlag) {
		mbShowInHPFlag = bFlag;
	}
	
	/**
	 * Orientation markers are stored in mbDialogShowType; button codes reach onClickBtn from the
	 * buttons, page OEM notifications and privacy page calls.
	 */
	public static final int TYPE_INIT = 0;
	public static final int TYPE_Portrait = 1;  // 竖屏
	public static final int TYPE_LANDSCAPE = 2;  // 横屏
	public static final int BTN_OK= 1;
	public static final int BTN_CANCEL = 2;
	public static final int BTN_BROWSE = 3; //浏览模式
	public interface tdxVersionUpdateMsgBoxListener{
		void onClickBtn(int type) ;//1 确认，2取消 3浏览模式
	}
	/**
	 * Notified in onShow before the page JS calls run.
	 */
	public MsgBoxShowListener msgBoxShowListener;
	public interface MsgBoxShowListener{
		void onMsgBoxShow();
	}
	/**
	 * Stays null when buttons are hidden, which onReady checks before adding it.
	 */
	private LinearLayout mBtmLayout;
	
	public tdxVersionUpdateMsgBox(Context context)
	{
		mContext = context ;
	}
	
	/**
	 * Returns mLayout, which ShowViewDialog sets as the dialog content; the page load it starts
	 * leads to onReady, which fills in the web view.
	 */
	protected View InitView(Context context)
	{
		LinearLayout.LayoutParams mLP_Parent = new LinearLayout.LayoutParams( 
                 LinearLayout.LayoutParams.MATCH_PARENT,
                 LinearLayout.LayoutParams.MATCH_PARENT);
		
		mLayout = new LinearLayout(context);
		mLayout.setOrientation(LinearLayout.VERTICAL) ;
		mLayout.setLayoutParams(mLP_Parent);
		if(mHeight == 0)
		{
			double Fac = tdxTransfersDataTypeUtil.GetParseDouble(tdxAppFuncs.getInstance().GetQsCfgStringFrame("NOTICEHEIGHT", "0.7"));
			// A factor below 0.01 falls back to 0.7; a factor of 0.7 with a 2000-pixel height
			// gives 1400.
			if( Fac < 0.01 )
				Fac = 0.7 ;
			mHeight = (int) (Fac * tdxAppFuncs.getInstance().GetHeight());
		}

		// Height of both the title row and the button row, subtracted from the content height.
		int btnHeight = tdxAppFuncs.getInstance().GetValueByVRate(50);
		// title布局
		LinearLayout.LayoutParams mLP_title = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, btnHeight);
		RelativeLayout relativeTitle = new RelativeLayout(context);
		relativeTitle.setLayoutParams(mLP_title);
		// 按钮间竖线
		LinearLayout.LayoutParams mLP_hLine = new LinearLayout.LayoutParams(
				(int) (tdxAppFuncs.getInstance().GetHRate() * 1.f), LinearLayout.LayoutParams.MATCH_PARENT);
		// content布局
		  mLP_cont = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,mHeight - btnHeight  );

		// 横线
		LinearLayout.LayoutParams mLP_ver = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (tdxAppFuncs.getInstance().GetVRate() * 1.f));

		// A title costs a second row: mHeight 1400 and btnHeight 150 give 1100 for content instead
		// of 1250.
		if (mbShowTitleFlag) {

			mLP_cont = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,mHeight - btnHeight * 2  );

			// title 文字
			tdxTextView textTitle = new tdxTextView(context, 0);
			textTitle.setTextSize((int) tdxAppFuncs.getInstance().GetNormalSize());
			textTitle.append(Html.fromHtml(tdxAppFuncs.getInstance().ConvertJT2FT(mTitle)));
			textTitle.setGravity(Gravity.CENTER);
			textTitle.setTextColor(tdxColorSetV2.getInstance().GetNoticeBoxColor("BtnTxtColor2"));
			textTitle.SetCommboxFlag(true);
			// title
			RelativeLayout.LayoutParams mRL_LP = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, btnHeight );
			mLayout.addView(textTitle, mRL_LP);

			tdxTextView mVLine = new tdxTextView(context, 0);
			mVLine.setBackgroundColor(tdxColorSetV2.getInstance().GetNoticeBoxColor(
					"DivideColor"));
			mLayout.addView(mVLine, mLP_ver);

			textTitle.setBackgroundColor(tdxColorSetV2.getInstance().GetDefaultColor(
					"BackColor"));
		}


		String strUrl = mstrOpenUrl;
		// Uses & when the configured URL already has a query, so a.html?x=1 becomes
		// a.html?x=1&color=... while index.html becomes index.html?color=....
		String strTmp = "?";
		if (strUrl.contains("?")){
			strTmp = "&";
		}
		// Must be registered before getTAppProxy(this) is looked up below.
		TdxTAppUtil.getInstance().addTAppProxy(this, mLayout);
		String wxhtml = "file:///" + tdxAndroidCore.GetUserPath() + 
				"webApp/app/" + mstrOpenUrl + strTmp + "color=" + tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetWebColor();
		// The ViewID comes from the current mDialog, which is still null on the first build.
		if (!wxhtml.contains("ViewID=")){
			wxhtml += "&ViewID=" + tdxStaticFuns.GenWebViewID(mDialog);
		}
		// A remote URL replaces the local file URL and always gets a ViewID.
		if(mstrOpenUrl.startsWith("http"))
		{
			wxhtml = mstrOpenUrl + strTmp + "color=" + tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetWebColor() + "&ViewID=" + tdxStaticFuns.GenWebViewID(mDialog);
		}
		mWebView = new tdxWebView(tdxAppFuncs.getInstance().GetHandler(), mContext, null, 0, 0);
		mWebView.SetTdxViewOemListener(new UIViewBase.tdxViewOemListener() {
			@Override
			public String onOemNotify(JSONObject param) {
				if (param != null && mTdxVersionUpdateMsgBoxListener != null){
					// A missing BtnType yields 0 through optInt, and that 0 is still forwarded.
					int type = param.optInt("BtnType");
					mTdxVersionUpdateMsgBoxListener.onClickBtn(type);
				}
				return null;
			}
		});
		mWebView.SetTdxWebViewListener(new tdxWebView.tdxWebViewListener() {
			@Override
			public void LoadFinished(int nErr) {
				// Recorded first so a later ShowViewDialog call can show the dialog directly.
				mbLoadFinished = true;
				if (mbShowDialogFirstFlag){    //外部调用显示
					return;
				}

				//隐私政策是否同意展示
				if (TextUtils.equals(mstrOpenUrl, "ysmb/index.html") && tdxAppFuncs.getInstance().IsAgreePrivacyPolicy()){
					return;
				}
				// Android rejects showing a dialog for a destroyed Activity, and mDialog is still
				// null if loading finishes before ShowViewDialog has created it.
				if (mDialog != null && mContext != null &&mContext instanceof Activity&& !((Activity)mContext).isDestroyed()) {
					mDialog.show();
				}
			}
			@Override
			public void onProgressChanged(int nProgress, int State)	{
			}
			
			@Override
			public void onResetSize(int nRate, float fRate)	{
			}

			@Override
			public void beginLoadUrl(int nIParam) {
			}
		});
		mWebView.SetTdxWebCallListener(new ITdxWebViewInterface.tdxWebCallListener() {
			@Override
			public String onTdxWebCall(final String Sel, String srcMarket, String srcCode, String HQMarket, tdxModuleInterface.tdxModeuleWebCallListener tmlistener) {
				// The #ProcessED# return marks the call as handled; every other selector returns
				// null.
				if(TextUtils.equals(Sel,"tdxCloseDialog")){
					if (mDialog != null){
						mDialog.dismiss();
					}
					return "#ProcessED#";
				}

				// Privacy selectors are ignored when no listener is set.
				if (mTdxVersionUpdateMsgBoxListener != null){
					if (TextUtils.equals(Sel,"tdxPrivacyAgree")){
						mTdxVersionUpdateMsgBoxListener.onClickBtn(BTN_OK);
					}

					if (TextUtils.equals(Sel,"tdxPrivacyExitApp")){
						mTdxVersionUpdateMsgBoxListener.onClickBtn(BTN_CANCEL);
					}

					if (TextUtils.equals(Sel,"tdxPrivacyBrowseMode")){
						mTdxVersionUpdateMsgBoxListener.onClickBtn(BTN_BROWSE);
					}

				}
				return null;
			}
		});
		if (mWebView.GetWebView() != null){
			// Transparent, so the dialog's background drawable shows through behind the page.
			mWebView.GetWebView().setBackgroundColor(Color.TRANSPARENT);
		}

		// Without buttons the content takes the full height, no divider or button row is built,
		// and mBtmLayout stays null.
		if (mbHideFlag){
			mLP_cont.height = mHeight;  //隐藏按钮，View整个高度
			mLayout.setBackgroundResource(R.drawable.bg_dialog_transparent);//透明底
			String converUrl = TdxTAppUtil.getInstance().converTAppUri(wxhtml);
			TdxTAppProxy tApp = TdxTAppUtil.getInstance().getTAppProxy(this);
			if (tApp != null){
				tApp.loadTApp(converUrl,"");
			}
			return mLayout;
		}

		// 下面的横线
		tdxTextView mHLine = new tdxTextView(context, 0);
		mHLine.setBackgroundColor(tdxColorSetV2.getInstance().GetNoticeBoxColor(
				"DivideColor"));
		mLayout.addView(mHLine, mLP_ver);
		// 按钮
		mBtmLayout = new LinearLayout(context);
		mBtmLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams mLP_Btm = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, btnHeight);
		mBtmLayout.setLayoutParams(mLP_Btm);

		LinearLayout.LayoutParams mLP_Cancel = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		// Both buttons have weight 1, so they split the width evenly around the divider.
		mLP_Cancel.setMargins(0, 0, 1, 0);

		LinearLayout.LayoutParams mLP_OK = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1);

		// Cancel
		tdxTextView Btn_Cancel = new tdxTextView(context, 0);
		Btn_Cancel.setTextSize((int)(tdxAppFuncs.getInstance().GetNormalSize() * 0.9));
		String btnTxt = "取消";
		// A non-empty custom text replaces the default label.
		if( mstrCancelTxt != null && !mstrCancelTxt.isEmpty()){
			btnTxt = String.format("%s", mstrCancelTxt);
		}
		Btn_Cancel.append(Html.fromHtml(tdxAppFuncs.getInstance().ConvertJT2FT(btnTxt)));
		Btn_Cancel.setGravity(Gravity.CENTER);
		Btn_Cancel.setTextColor(tdxColorSetV2.getInstance().GetNoticeBoxColor(
				"BtnTxtColor1"));
		Btn_Cancel.SetCommboxFlag(true);
		Btn_Cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog is cancelled before the listener runs, so it is already closing when
				// the callback sees BTN_CANCEL.
				if (mDialog != null)
				{
					mDialog.cancel();
				}
				if(mTdxVersionUpdateMsgBoxListener != null)
				{
					mTdxVersionUpdateMsgBoxListener.onClickBtn(BTN_CANCEL);
				}
			}
		});

		tdxTextView mHLine1 = new tdxTextView(context, 0);
		mHLine1.setBackgroundColor(tdxColorSetV2.getInstance().GetNoticeBoxColor(
				"DivideColor"));
		// Confirm
		tdxTextView Btn_OK = new tdxTextView(context, 0);
		Btn_OK.setTextSize((int)(tdxAppFuncs.getInstance().GetNormalSize() *0.9));
		Btn_OK.append(Html.fromHtml(tdxAppFuncs.getInstance().ConvertJT2FT("确定")));
		Btn_OK.setGravity(Gravity.CENTER);
		Btn_OK.setTextColor(tdxColorSetV2.getInstance().GetNoticeBoxColor(
				"BtnTxtColor2"));
		Btn_OK.SetCommboxFlag(true);
		Btn_OK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Same order as Cancel: close first, then report BTN_OK.
				if (mDialog != null)
				{
					mDialog.cancel();
				}
				if(mTdxVersionUpdateMsgBoxListener != null)
				{
					mTdxVersionUpdateMsgBoxListener.onClickBtn(BTN_OK);
				}
			}
		});

		// Row order is Cancel, divider, OK.
		mBtmLayout.addView(Btn_Cancel, mLP_Cancel);
		mBtmLayout.addView(mHLine1, mLP_hLine);
		mBtmLayout.addView(Btn_OK, mLP_OK);


		// strTmp is reused here to hold the converted URL.
		strTmp = TdxTAppUtil.getInstance().converTAppUri(wxhtml);
		TdxTAppProxy tApp = TdxTAppUtil.getInstance().getTAppProxy(this);
		if (tApp != null){
			tApp.loadTApp(strTmp,"");
		}

		mLayout.setBackgroundResource(R.drawable.bg_dialog);

		return mLayout;
	}
	
	
	public void ShowViewDialog(String mstrInfo,tdxVersionUpdateMsgBoxListener uplistener)
	{
		// In landscape nothing happens, not even storing the listener or text, unless
		// SetShowInHPFlag(true) was called.
		if( tdxAppFuncs.getInstance().IsPortrait() == false && mbShowInHPFlag == false)
			return ;
		
		mTdxVersionUpdateMsgBoxListener = uplistener;
		mstrUpdateInfo = mstrInfo;
		boolean bReSetHeight = false;
		// 横竖屏切换后重建对话框
		if(mbShowInHPFlag && mDialog != null &&(mbDialogShowType == TYPE_LANDSCAPE && tdxAppFuncs.getInstance().IsPortrait() ||
			mbDialogShowType ==TYPE_Portrait && tdxAppFuncs.getInstance().IsPortrait() == false) )
		{
			// Dropping mDialog forces a new dialog below for the current orientation; the layout
			// and web view are reused, only detached.
			bReSetHeight = true;
			mDialog = null;
			double Fac = tdxTransfersDataTypeUtil.GetParseDouble(tdxAppFuncs.getInstance().GetQsCfgStringFrame("NOTICEHEIGHT", "0.7"));
			if( Fac < 0.01 )
				Fac = 0.7 ;
			mHeight = (int) (Fac * tdxAppFuncs.getInstance().GetHeight());
		}
		
		if( mDialog == null )
		{
			if(mLayout == null)
			{
				InitView(mContext);
			}
			else
			{
				// A view can have only one parent, so the layout is detached from the previous
				// dialog before setContentView, which would otherwise throw.
				ViewParent oldparent = mLayout.getParent() ;
				if(oldparent != null && (oldparent instanceof ViewGroup) )
				{
					ViewGroup group = (ViewGroup)oldparent ;
					group.removeView(mLayout);
				}
			}

			mContext = tdxAppFuncs.getInstance().getMainActivity() ;
			
			mDialog = new Dialog( mContext, tdxResourceUtil.getStyleId(mContext, "dialog_web")) ;
			mDialog.setContentView(mLayout);
			// Dialogs are cancelable by default, so only the disabled case needs a call.
			if(!cancelAble){
				mDialog.setCancelable(false);
			}
			mDialog.setCanceledOnTouchOutside(false);
			if( mGravity != 0 )
				mDialog.getWindow().setGravity(mGravity);    //	设置弹出位置
			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialogInterface)
				{
				}
			});

			// 禁用返回键
			mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event)
				{
					// Consuming back means the dialog closes through the buttons, the page's
					// tdxCloseDialog call or CanceDialog, whatever cancelAble says.
					if(keyCode == KeyEvent.KEYCODE_BACK)
					{
						return true;
					}
					return false;
				}
			});

			mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialogInterface) {
					if (msgBoxShowListener != null){
						msgBoxShowListener.onMsgBoxShow();
					}

					// afterLoad runs on every show. The update text is then Base64-encoded without
					// line breaks, using only letters, digits, +, / and =, so it sits in a
					// single-quoted JS argument without escaping, as in
					// javascript:tdxSetUpdateInfo('...').
					if (mWebView != null){
						mWebView.loadUrl("javascript:afterLoad()");
						if (mstrUpdateInfo != null && !mstrUpdateInfo.isEmpty()){
							String UpdateInfo = Base64.encodeToString(mstrUpdateInfo.getBytes(), Base64.NO_WRAP);
							// 调用JS函数传入更新信息
							String callJS = mstrLoadJs + "('" + UpdateInfo + "')";

							mWebView.loadUrl(callJS);
						}
					}
				}
			});
			
			// Portrait width is 85% of screen width, so 1080 gives 918, unless full width is set;
			// content height is reset only after a rotation rebuild.
			if( tdxAppFuncs.getInstance().IsPortrait() )
			{
				mbDialogShowType = TYPE_Portrait;
				Window dialogWindow = mDialog.getWindow();
				WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
				layoutParams.width = (int)(tdxAppFuncs.getInstance().GetWidth()*0.85);

				if(fullWidthScreenFlag){
					layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
				}
				layoutParams.height = mHeight;
				layoutParams.alpha = 1.0F;
				dialogWindow.setAttributes(layoutParams);
				dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				if( bReSetHeight && mLP_cont!= null )
					mLP_cont.height = mHeight;
			}
			else
			{
				// Landscape sizes both sides from GetHeight and makes the content as tall as the
				// whole window.
				mbDialogShowType = TYPE_LANDSCAPE;
				Window dialogWindow = mDialog.getWindow();
				WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
				layoutParams.width = tdxAppFuncs.getInstance().GetHeight();
				layoutParams.height = (int) (tdxAppFuncs.getInstance().GetHeight()*0.85);
				layoutParams.alpha = 1.0F;
				dialogWindow.setAttributes(layoutParams);
				dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				mLP_cont.height = layoutParams.height;
			}
		}
		
		// Otherwise the LoadFinished callback shows the dialog once the page is ready.
		if (mbLoadFinished || mbShowDialogFirstFlag){
			mDialog.show();
		}
	}
	
	public void CanceDialog()
	{
		// A no-op before any dialog has been created.
		if( mDialog != null )
		{
			mDialog.cancel();
		}
	}
	/**
	 * Content height params shared by InitView, onReady and ShowViewDialog, which adjust the
	 * height in place.
	 */
	LinearLayout.LayoutParams mLP_cont ;
	/**
	 * InitView uses this only if called before it, since it fills mHeight only when it is 0; the
	 * portrait window height reads it whenever a dialog is built.
	 */
	public void SetHeight(int nHei)
	{
		mHeight = tdxAppFuncs.getInstance().GetValueByVRate(nHei) ;
	}

	public void SetShowDialogFirstFlag(boolean bFlag){
		mbShowDialogFirstFlag = bFlag;
	}

	public void SetGravity(int mGravity) {
		this.mGravity = mGravity;
	}

	/**
	 * Null until a ShowViewDialog call passes the orientation check.
	 */
	public Dialog getDialog()
	{
		return mDialog;
	}

	/**
	 * Null before InitView has run.
	 */
	public tdxWebView getmWebView(){
		return mWebView;
	}

	public void setCancelAble(boolean cancelAble) {
		this.cancelAble = cancelAble;
	}

	/**
	 * Only the portrait sizing honors this flag.
	 */
	public void setFullWidthScreenFlag(boolean fullWidthScreenFlag) {
		this.fullWidthScreenFlag = fullWidthScreenFlag;
	}
	public void setMsgBoxShowListener(MsgBoxShowListener listener){
		this.msgBoxShowListener = listener;
	}
	
}
