/*
 * Shows a web page through ObmActivity, with its title bar, back button and page-manager hookup
 * set by intent extras. With backHandle set, it registers itself with HybridCore's PageManager on
 * create, finishes when the manager reports a back at index 0, and pops itself on destroy.
 */
package com.wellebex.obmbase.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.wellebex.gmubase.manager.HybridCore;
import com.wellebex.gmubase.manager.PageManager;

public class SingleWebActivity extends ObmActivity {

	private static final String TAG = "SingleWebActivity";
	public static final String KEY_BACK_HANDLE = "backHandle";


	private boolean doBackHandle = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleBar.setVisibility(View.VISIBLE);
		String bgColor = getIntent().getStringExtra("bgColor");
		String textColor = getIntent().getStringExtra("textColor");
		String title  = getIntent().getStringExtra("title");
		String param = getIntent().getStringExtra("param");
		boolean isShowTitleBar = getIntent().getBooleanExtra("isShowTitleBar",true);
		// isShowTitleBar defaults to true. When it is on, the bar is only set up if a title is
		// given, and the colors go through Color.parseColor, which throws IllegalArgumentException
		// on a string it cannot parse.
		if (!isShowTitleBar) {
			titleBar.setVisibility(View.GONE);
		} else if(title != null) {
			titleBar.setVisibility(View.VISIBLE);
			titleBar.setBackImageTheme("black");
			titleBar.init(true, title);
			if (!TextUtils.isEmpty(bgColor)) titleBar.layout_2.setBackgroundColor(Color.parseColor(bgColor));
			if (!TextUtils.isEmpty(textColor)) titleBar.title.setTextColor(Color.parseColor(textColor));
		}
		doBackHandle = getIntent().getBooleanExtra(KEY_BACK_HANDLE,false);
		if (doBackHandle) {
			HybridCore.getInstance().getPageManager().pushPage(this,"SingleWeb",true);
			HybridCore.getInstance().getPageManager().pageBackIndex0Listener = new PageManager.PageBackIndex0Interface() {
				@Override
				public void onReceivePageBackIndex0() {
					// Clears the shared listener field before finishing, dropping the manager's
					// reference to this activity.
					HybridCore.getInstance().getPageManager().pageBackIndex0Listener = null;
					finish();
				}
			};
		}
		boolean backClose = getIntent().getBooleanExtra("backClose",true);
		// With backClose false, the left title button steps back through the web view's history
		// and finishes only when there is nothing left to go back to.
		if(!backClose) {
			titleBar.leftview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					WebView webView = mWebGMUFragment.getLightWebView();
					if(webView.canGoBack()) {
						webView.goBack();
					} else {
						finish();
					}
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (doBackHandle) {
			HybridCore.getInstance().getPageManager().popPage(this);
		}

	}
}
