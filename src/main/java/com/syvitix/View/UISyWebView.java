/*
 * Shows a full-size WebView that keeps every link inside itself and starts at the address the root
 * view returns for info id 4100, or at a fixed fallback when that is null. The WebView is created
 * in the constructor and wrapped in a vertical layout by InitView. OpWebView drives forward, back
 * and reload, and ExitView may send a message to the handler before leaving.
 */
package com.syvitix.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.tdxUtil.tdxStaticFuns;

public class UISyWebView extends UIViewBase{

	private String mszCurUrl;
	protected WebView webView=null;
    protected LinearLayout mlayout=null;
	public UISyWebView(Context context) {
		super(context);
		// Creating the WebView here lets InitView add it to the layout immediately.
		initWebview(context);
	}
	@Override
	public View InitView(Handler handler, Context mContext) {
		super.InitView(handler, mContext);
		// Keeps the handler passed in as the one ExitView later sends to.
		mHandler = handler;
		ReqFullShow();
		mlayout=new LinearLayout(mContext);
		mlayout.setOrientation(LinearLayout.VERTICAL);
		SetShowView(mlayout);
		LinearLayout.LayoutParams lyParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lyParam.setMargins(0, 0, 0, 0);
        mlayout.addView(webView, lyParam);
        mszCurUrl = tdxAppFuncs.getInstance().GetRootView().GetViewStringInfo(4100);
        if (mszCurUrl == null) {
        	mszCurUrl = "http://www.vendor.example/";
        }
        webView.loadUrl(mszCurUrl);
		return mlayout;
	}
	@SuppressLint("SetJavaScriptEnabled") public void initWebview(Context context){
		 // Guarded so a second call keeps the existing WebView and its settings.
		 if(webView == null){
			 webView = new WebView(context);
			 WebSettings webSettings = webView.getSettings();
			 tdxStaticFuns.setTdxUserAgentStringUtil(webSettings);
			 
			   webSettings.setJavaScriptEnabled(true); 
			   webSettings.setSavePassword(false);
			   webView.setVerticalScrollBarEnabled(false); 
			   webView.setHorizontalScrollBarEnabled(false);
			   webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			   webView.setWebViewClient(new WebViewClient(){  
		            @Override  
		            public boolean shouldOverrideUrlLoading(WebView view, String url) {  
		            	// Loading each requested URL in this same view and returning true keeps
		            	// navigation inside this WebView.
		            	view.loadUrl(url);
		            	return true;  
		            }   
		        });  
			   
			   webView.setWebChromeClient(new MyWebChromeClient()); 
		 }
		
   
	 }
	public void OpWebView(int nCmd){
		if (webView == null) {
			return;
		}
		switch (nCmd) {
		case 1://forward
			if(webView.canGoForward())
				webView.goForward();
			break;
		case 2://back
			if(webView.canGoBack())
				webView.goBack();
			break;
		case 3://refresh
			webView.reload();
			break;
		default:
			break;
		}
	}
	@Override
	public void ExitView() {
		if (tdxAppFuncs.getInstance().IsPadStyle()) {
			// Checks the address loaded by InitView, not the page shown after later navigation,
			// and only in pad style; a match sends a message with this fixed code to mHandler
			// before the layout is restored.
			if ((mszCurUrl != null) && mszCurUrl.contains("http://www.broker.example/portal/articlereport/xgzx.jsp?zqdm")) {
				Message message = new Message();
				message.what = 1342177336;
				mHandler.sendMessage(message);
			}
		}
		RestoreLayout();
		super.ExitView();
	}
	private void RestoreLayout() {
	}
	private void ReqFullShow(){
	}
	
	class MyWebChromeClient extends WebChromeClient {

     @Override
     public void onProgressChanged(WebView view, int newProgress) {
         super.onProgressChanged(view, newProgress);
         // Each progress update moves focus back to the web view.
         view.requestFocus();
     }

		// 设置alert标题
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			// Passes a fixed prompt text in place of the page URL to the default alert handling.
			return super.onJsAlert(view, "应用提示", message, result);
		}
 }
}
