/*
 * Shows a full-width, bottom-anchored dialog whose content is a tdxWebView running a little app
 * from the user data path under "webApp/app/". The dialog is built on the first call; later calls
 * run "javascript:tdxActivity()" in the page and show it again. Loading goes through the
 * TdxTAppUtil proxy, which calls back onReady with the URL to load. The page can close the dialog
 * with a "tdxCloseDialog" call whose mode is "1".
 */
package com.syvitix.View;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.AndroidCore.tdxResourceUtil;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.Control.ITdxWebViewInterface;
import com.syvitix.Control.tdxWebView;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.LittleApp.ITLittleAppInterface;
import com.syvitix.LittleApp.TdxTAppProxy;
import com.syvitix.LittleApp.TdxTAppUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class tdxWebWinDialog implements ITLittleAppInterface {

	private int mHeight;

	private Dialog mWebMoreDialog;
	private final Context mContext;

	private tdxWebView mTdxWebView;

	private String mstrUrl;

	/**
	 * Holds the full file URL built from the item's run tag, not the raw tag.
	 */
	private String mstrRunTag;

	public tdxWebWinDialog(Context context){
		mContext = context;
	}

	//私有常量
	private final String ID_BUY = "ID_BUY";
	private final String ID_SELL = "ID_SELL";
	private final String ID_CD = "ID_CD";
	private final String ID_CC = "ID_CC";
	private final String ID_QD = "ID_QD";

	/**
	 * Content, web view and window layout are set up only when iteminfo is non-null on the first
	 * call.
	 */
	public void showDialog(tdxItemInfo iteminfo, String showRunTag, int showHeightGravity, String name, int height){
		if(mWebMoreDialog == null)
		{
			try {
				// Any exception while resolving the "dialog_full" style falls back to a
				// default-themed dialog.
				mWebMoreDialog = new Dialog(mContext,
						tdxResourceUtil.getStyleId(mContext, "dialog_full"));
			} catch (Exception e) {
				mWebMoreDialog = new Dialog(mContext);
			}
			// requestWindowFeature has to come before setContentView.
			mWebMoreDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);


			if(iteminfo != null)
			{
				mstrRunTag = "file:///" + tdxAppFuncs.getInstance().GetUserDataPath() + "webApp/app/" + iteminfo.mstrRunTag;
				// mHeight is stored only when no positive height is passed; the window then takes
				// it in place of height.
				if (height <= 0) {
					mHeight = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge(iteminfo.mSizeDomain, "Height"));
				}
				mstrUrl = mstrRunTag;
				mTdxWebView = new tdxWebView(tdxAppFuncs.getInstance().GetHandler(), mContext, tdxAppFuncs.getInstance().GetCurView(), 0L, 0);
				mTdxWebView.SetTdxWebCallListener(new ITdxWebViewInterface.tdxWebCallListener() {
					@Override
					public String onTdxWebCall(String name, String param, String tag, String szCallId, tdxModuleInterface.tdxModeuleWebCallListener WebLinster) {

						// "#ProcessED#" marks a call as handled. "tdxOpenWebTool" is acknowledged
						// without any action, and any other name gets "".
						if (TextUtils.equals(name, "tdxCloseDialog")){
							try {
								JSONObject jsonObject = new JSONObject(param);
								// Only mode "1" closes the dialog. Malformed JSON is printed, and
								// the call is still reported as handled.
								if(TextUtils.equals("1",jsonObject.optString("mode"))){
									dismissWebMoreDialog();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

							return "#ProcessED#";
						}else if(TextUtils.equals(name,"tdxOpenWebTool")) {
							return "#ProcessED#";
						}



						return "";
					}
				});
				mWebMoreDialog.setContentView(mTdxWebView.GetShowView());
				// Comes after setContentView, so the show view has a parent to register with the
				// proxy.
				TdxTAppUtil.getInstance().addTAppProxy(this, (View) mTdxWebView.GetShowView().getParent());
				String szUrl = TdxTAppUtil.getInstance().converTAppUri(mstrUrl);

				TdxTAppProxy proxy = TdxTAppUtil.getInstance().getTAppProxy(this);
				// If no proxy is registered for this instance, nothing is loaded here.
				if (proxy != null) {
					proxy.loadTApp(szUrl, "");
				}

				mWebMoreDialog.setCanceledOnTouchOutside(true);
				mWebMoreDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface arg0) {
					}
				});
				Window Dialogwindow = mWebMoreDialog.getWindow();
				// Fullscreen with a transparent background, so only the web content is drawn over
				// the screen bottom.
				Dialogwindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
				Dialogwindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
				Dialogwindow.setGravity(Gravity.BOTTOM);
				WindowManager.LayoutParams params = Dialogwindow.getAttributes();
				params.width = WindowManager.LayoutParams.MATCH_PARENT;
				// A positive height is passed straight through; zero or less takes mHeight.
				params.height = height > 0 ? height : mHeight;
				params.gravity = Gravity.BOTTOM;
				Dialogwindow.setAttributes(params);
			}
		}
		else
		{
			// Reuse path: the existing page is told to reactivate instead of being reloaded.
			mTdxWebView.loadUrl("javascript:tdxActivity()");
		}
		mWebMoreDialog.show();
	}

	public void dismissWebMoreDialog() {
		if (mWebMoreDialog != null) {
			mWebMoreDialog.dismiss();
		}
	}

	@Override
	public void onReady(String initParam) {
		// Ignored until the dialog exists; otherwise it re-attaches the web view and loads
		// initParam as a URL.
		if (mWebMoreDialog == null) {
			return;
		}
		mWebMoreDialog.setContentView(mTdxWebView.GetShowView());
		mTdxWebView.loadUrl(initParam);
	}

	@Override
	public void onLoadErr(int resCode, String msg) {

	}

	@Override
	public <T> T getTapInfo(String key, Object config) {
		// Only "GetLoadUrl" is answered, with "" when there is no web view; other keys return
		// null.
		if (TextUtils.equals(key, "GetLoadUrl")) {
			if (mTdxWebView != null) {
				return (T) mTdxWebView.getUrl();
			}
			return (T) "";
		}
		return null;
	}
}
