/*
 * The activity's whole content is one WebView opened at the "ADUrl" extra, and it finishes at once
 * when that extra is missing.
 */
package com.syvitix.AndroidCore;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Shows the start advertisement page ("ADUrl"); back closes it. */
public class AdActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url = getIntent().getStringExtra("ADUrl");
		if (TextUtils.isEmpty(url)) {
			finish();
			return;
		}
		WebView webView = new WebView(this);
		// A plain WebViewClient keeps links loading inside this WebView rather than opening
		// another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
		setContentView(webView);
	}
}
