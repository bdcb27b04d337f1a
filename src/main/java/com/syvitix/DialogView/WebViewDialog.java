/*
 * Shows a dialog whose body is a web view, laid out in one of three styles chosen by mDialogId,
 * and reports results from native notifications back to its owner view on exit. InitView binds the
 * native view object once, tries to build tdxWebViewV2 by reflection and falls back to tdxWebView,
 * then registers itself as the web view listener. Some notification ids store a result and a flag
 * and cancel the dialog; ExitView then forwards them to mOwnerView through SendNotify and destroys
 * the web view. JsTpAns and JsJyAns turn native answers into javascript: calls on the page, while
 * SetLoadUrl and SetTitle feed the web view and the title.
 */
package com.syvitix.DialogView;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.Control.ITdxWebViewInterface;
import com.syvitix.Control.tdxWebView;
import com.syvitix.javaControl.tdxButton;
import com.syvitix.javaControl.tdxTextView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewDialog extends UIDialogBase implements tdxWebView.tdxWebViewListener  {

	/**
	 * Passed as the last constructor argument to both web view classes.
	 */
	private static final int UIJYWEBVIEW_TDXWEBVIEW = 1;
	protected tdxWebView  mTdxWebView = null;
	protected tdxTextView mTxtTitle = null;
	/**
	 * 0 means a title row above the page, 2 means the page closes the dialog itself, 1 means the
	 * page with a close button; InitView sets it from mDialogId.
	 */
	protected int mDailogStyle = 1;
	/**
	 * Set to 1 only in onNotify and read in ExitView to decide which notification goes to the
	 * owner.
	 */
	private int mSjktFlag = 0;
	private int mDzhyktFlag = 0;
	/**
	 * Defaults to 1, so for dialog id 7168 ExitView notifies the owner even if no notification
	 * arrived.
	 */
	private int mResult = 1;
	/**
	 * Receives the CallBackFunc script named in a tdxSendDialogCallBackMsg call from the page.
	 */
	private ITdxWebViewInterface m_CBITdxWebViewInterface;
	private WebviewDialogMsgListener mWebviewDialogMsgListener;

	public WebViewDialog(Context context) {
		super(context);
		mNativeClass = "CUIJyWebView";
		mTxtTitle = new tdxTextView(context, 1);
	}

	@Override
	public View InitView(Handler hNotifyHandler, Context context) {
		this.mHandler = hNotifyHandler;

		// The native object is created only on the first InitView and then reused.
		if (nNativeViewPtr == 0) {
			nNativeViewPtr = nativeInitViewByName(mNativeClass, this);
		}

		mHandler = hNotifyHandler;
		if (mDialogId == 7424) {
			mDailogStyle = 0;
		} else if(mDialogId == 7680) {
			mDailogStyle = 2;
		} else {
			mDailogStyle =1;
		}
		// 优先使用V2版WebView，失败时退回tdxWebView
		try {
			// The V2 constructor takes (Handler, Context, UIViewBase, long, int); each listed
			// failure is printed and leaves mTdxWebView null, so the fallback below runs.
			Class<?> myclass = 
					Class.forName("com.syvitix.webviewV2.tdxWebViewV2");

			Constructor<?> construtor = myclass.getConstructor(Handler.class, Context.class, UIViewBase.class, long.class, int.class);

			Object object = construtor.newInstance(mHandler, context, this,
					nNativeViewPtr, UIJYWEBVIEW_TDXWEBVIEW);

			mTdxWebView = (tdxWebView) object;

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}


		if (mTdxWebView == null) {
			mTdxWebView = new tdxWebView(mHandler, context, this, nNativeViewPtr, UIJYWEBVIEW_TDXWEBVIEW);
		}

		// 监听
		mTdxWebView.SetTdxWebViewListener(this);
		// The title row is 50 units on the vertical rate, so a rate of 1.2 gives 60 px; the page
		// fills the rest.
		if (mDailogStyle == 0) {
			// 带标题，无关闭按钮
			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			SetShowView(linearLayout);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, (int)(50 * tdxAppFuncs.getInstance().GetVRate()));
			LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			linearLayout.addView(mTxtTitle, layoutParams);
			linearLayout.addView(mTdxWebView.GetShowView(), layoutParams1);
			linearLayout.setBackgroundColor(this.mClrBackGroud);

			return linearLayout;

		} else if (mDailogStyle == 2) {
			// 无关闭按钮，由页面调用关闭
			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			SetShowView(linearLayout);
			
			LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			linearLayout.addView(mTdxWebView.GetShowView(), layoutParams1);
			
			// Handles page calls: tdxCloseDialog cancels the dialog, and tdxSendDialogCallBackMsg
			// notifies the listener, then runs the script named in CallBackFunc. Both return
			// "#ProcessED#"; any other name returns an empty string.
			mTdxWebView.SetTdxWebCallListener(new ITdxWebViewInterface.tdxWebCallListener() {
				@Override
				public String onTdxWebCall(String szFunc,
						String szCont, String szMsgID, String szCallBack, tdxModuleInterface.tdxModeuleWebCallListener modeuleWebCallListener) {
					if (TextUtils.equals(szFunc, "tdxCloseDialog")) {
						if (mDialog != null) {
							mDialog.cancel();
						}
						return "#ProcessED#";
					} else if (TextUtils.equals(szFunc, "tdxSendDialogCallBackMsg")) {
						if (mWebviewDialogMsgListener != null) {
							mWebviewDialogMsgListener.onMsgCallBack(szFunc, szCont);
						}
						
						try {
							JSONObject object = new JSONObject(szCont);
							// A missing key gives an empty string, so loadUrl then gets just
							// "javascript:".
							String szCallBackFunc = object.optString("CallBackFunc");
							if (m_CBITdxWebViewInterface != null) {
								m_CBITdxWebViewInterface.loadUrl("javascript:" + szCallBackFunc);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						return "#ProcessED#";
					}

					return "";
				}
			});

			return linearLayout;

		} else {
			// The page fills the layout and the 40-unit close button is added after it, so the
			// button draws over the page at the top right.
			RelativeLayout layout = new RelativeLayout(context);

			tdxButton btn = new tdxButton(context);
			btn.SetResName("btn_webdialogclose",
					"btn_webdialogclose");
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mDialog != null) {
						mDialog.cancel();
					}
				}
			});

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					(int)(40 * tdxAppFuncs.getInstance().GetHRate()),
					(int)(40 * tdxAppFuncs.getInstance().GetHRate()));
			RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
					RelativeLayout.TRUE);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,
					RelativeLayout.TRUE);
			layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
					RelativeLayout.TRUE);
			layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
					RelativeLayout.TRUE);

			layoutParams1.topMargin = (int)(3 * tdxAppFuncs.getInstance().GetHRate());
			layoutParams1.rightMargin = (int)(3 * tdxAppFuncs.getInstance().GetHRate());

			layout.addView(mTdxWebView.GetShowView(), layoutParams1);

			mTdxWebView.SetBackColor(Color.WHITE);

			layout.addView(btn, layoutParams);

			return layout;
		}
	}

	@Override
	public int onNotify(int wNotifyID, tdxParam param, long lLParam) {

		// The first two ids read the result from parameter 0 and set their flag, the third only
		// cancels; every id still goes to the base class.
		switch (wNotifyID) {
		case 1342177405:
			mResult = Integer.parseInt(param.getParamByNo(0));
			mSjktFlag = 1;
			mDialog.cancel();
			break;
		case 1342177406:
			mResult = Integer.parseInt(param.getParamByNo(0));
			mDzhyktFlag = 1;
			mDialog.cancel();
			break;
		case 1342177410:
			mDialog.cancel();
			break;
		default:
			break;
		}
		
		return super.onNotify(wNotifyID, param, lLParam);
	}

	@Override
	public void ExitView() {
		super.ExitView();
		
		if (mOwnerView != null) {
			// For dialog id 7168 with the result still 1, the first notification is sent
			// regardless of the flags, the web view is destroyed and the flag checks are skipped.
			if (mDialogId == 7168 && mResult == 1) {
				mOwnerView.SendNotify(1342177405, mResult, 0, 0L);
				if (mTdxWebView != null) {
					mTdxWebView.destroy();
				}
				return;
			}

			// Both flags can be set, in which case the owner gets both notifications.
			if (mSjktFlag == 1) {
				mOwnerView.SendNotify(1342177405, mResult, 0, 0L);
			}
			if (mDzhyktFlag == 1) {
				mOwnerView.SendNotify(1342177406, mResult, 0, 0L);
			}
		}
		
		if (mTdxWebView != null) {
			mTdxWebView.destroy();
		}
	}

	// js数据回调
	@Override
	public int	JsTpAns(String szTag, int nErrorNo, String szName, String szCont, String szFuncName)
	{
		// Single quotes in the content become double quotes, then JSONObject.quote makes a JS
		// string literal: {'a':1} becomes "{\"a\":1}", giving fn('tag','name',0,"{\"a\":1}").
		if(szFuncName == null || szFuncName.length() == 0 || szCont == null)
		{
			return 0;
		}

		// 页面响应通知回调
		System.out.println("szCont" + szCont);
		String szNewFunc = "javascript:"+ szFuncName + "('" + szTag + "'," + "'" + szName + "'" + "," + nErrorNo + "," + JSONObject.quote(szCont.replaceAll("'", "\"")) +")" ;
		mTdxWebView.loadUrl(szNewFunc);
		return 0;
	}

	// js数据回调
	@Override
	public int	JsJyAns(String szTag,int nType, int nErrorNo, byte[] pData, String szFuncName)
	{
		// pData is decoded with the default charset and must parse as a JSON array, which is
		// passed as a literal; the name argument is "FuncID:" plus nType, e.g. 'FuncID:5'. Parse
		// failures send nothing, and the method returns 1 unless the function name is empty.
		if(szFuncName == null || szFuncName.length() == 0)
		{
			return 0;
		}

		// 页面响应通知回调
		if(nErrorNo == 0)
		{
			String szResult = new String(pData);
			try {
				JSONArray json = new JSONArray(szResult);
				String szNewFunc = "javascript:" + szFuncName + "('" + szTag + "'," + "'" + "FuncID:" + nType + "'" + "," + nErrorNo + "," + json + ")";
				mTdxWebView.loadUrl(szNewFunc);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} 
		else {

			String szResult = new String(pData);
			try {
				JSONArray json = new JSONArray(szResult);
				String szNewFunc = "javascript:" + szFuncName + "('" + szTag + "'," + "'" + "FuncID:" + nType + "'" + "," + nErrorNo + "," + json + ")";
				mTdxWebView.loadUrl(szNewFunc);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return 1;
	}

	@Override
	public void SetLoadUrl(String szUrl) {

		// Calls before InitView, or with a null URL, are ignored.
		if (szUrl != null && mTdxWebView != null) {
			mTdxWebView.loadUrl(szUrl);
		}

	}

	@Override
	public void SetTitle(String szTitle) {
		if (szTitle != null && mTxtTitle != null) {
			// The text is converted with ConvertJT2FT first; mTxtTitle is on screen only in style
			// 0.
			mTxtTitle.setText(tdxAppFuncs.getInstance().ConvertJT2FT(szTitle));
		}
	}

	@Override
	public void LoadFinished(int nStatus) {

	}
	@Override
	public void onProgressChanged(int nProgress, int nType) {
		
	}
	@Override
	public void beginLoadUrl(int nType) {
		
	}
	@Override
	public void onResetSize(int nType, float nScal) {
		
	}

	@Override
	public void setCBITdxWebViewInterface(
			ITdxWebViewInterface iTdxWebViewInterface) {
		m_CBITdxWebViewInterface = iTdxWebViewInterface;
	}
	
	@Override
	public void setWebviewDialogMsgListener(WebviewDialogMsgListener listener) {
		mWebviewDialogMsgListener = listener;
	}
	
}
