/*
 * Describes a shared web view: callers load URLs, run JavaScript with a ValueCallback, go back,
 * destroy and refresh. A tdxWebCallListener set through SetTdxWebCallListener answers web calls
 * with a string, and the view's Android View and owning UIViewBase can be retrieved.
 */
package com.syvitix.Control;

import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxModuleInterface;

/**
 * function:公用的webview控件
 */
public interface ITdxWebViewInterface {
	public interface OntdxWebViewClientListener {
		/**
		 * 页面跳转，相当于WebViewClient中的shouldOverrideUrlLoading
		 */
		boolean shouldOverrideUrlLoading(WebView view, String url);
	}
	
	public void setOntdxWebViewClientListener(OntdxWebViewClientListener listener);
	public void loadUrl(final String url);
	public void evaluateJavascriptProxy(String script, ValueCallback<String> callback);
	public void destroyProxy();
	public void goBackProxy();
	/**
	 * Returns a boxed Boolean, so assigning the result to a boolean unboxes it and throws
	 * NullPointerException if an implementation returns null.
	 */
	public Boolean canGoBackProxy();
	public interface tdxWebCallListener{
		public String onTdxWebCall(String Activity,String sMsgCode,String sParams,
				String sWebViewName,tdxModuleInterface.tdxModeuleWebCallListener ListenerForSet);
	}
	
	public void SetTdxWebCallListener(tdxWebCallListener ListenerForSet);
	public void OnSendJyData(String url_qs, String para_qs, String action_qs,
			String sh_sign, String trdPwd, String commPwd);
	public void Refresh();
	
	public void OnRefreshComplete();
	/**get current url
	 * */
	public String getUrl();
	/**
	 * Takes the same arguments as onTdxWebCall and also returns a String, so the two calls line up
	 * argument for argument.
	 */
	public String SetWebCall(final String sActivityName, final String sMsgCode,
			final String params,final String sWebViewName,tdxModuleInterface.tdxModeuleWebCallListener ListenerForSet);
	
	public View GetShowView();
	public UIViewBase GetOwnerView();
}
