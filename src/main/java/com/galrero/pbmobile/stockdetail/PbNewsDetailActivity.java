/*
 * Shows a single news or research-report article in a WebView and lets the user share its link.
 * onPreCreated reads the article id, code, market, type id and title from the launching Intent.
 * initView then loads the page built from a fixed base address plus "newsid=", sets the header
 * title from the type id, and shows the share button only when a WeChat or QQ app id is
 * configured. shareUrl builds up to three share entries and shows them through PbShareManager,
 * which onDestroy clears. The back key steps through WebView history before leaving the activity.
 */
package com.galrero.pbmobile.stockdetail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.sharemanager.PbShareDataInterface;
import com.galrero.pbmobile.sharemanager.PbShareManager;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.theme.PbThemeManager;

import net.minidev.json.JSONObject;

public class PbNewsDetailActivity extends PbBaseActivity {
	TextView mMiddleTitleName;
	View mBack;
	
	/**
	 * The base address ends with "?", so callers only append the query string.
	 */
	private static final String NEW_CONTENT_URL = "https://news.example/HdNews2/Web/Hd_NewsDetail.aspx?";
	
	WebView mWebView;
	/**
	 * Replaced in onPreCreated by the "news_id" extra. If the extra is absent this becomes null,
	 * and String.format in initView then produces "newsid=null".
	 */
	private String NewsID = "";
	private String mCode = "";
	private short mMarket = 0;
	private int    TypeId = 0;
	PbShareManager mShareManager;
	/**
	 * Both availability flags are set once in initView, so the share button's visibility and the
	 * entries built in shareUrl depend on the same checks.
	 */
	private boolean mIsWxAvailable;
	private boolean mIsQQAvailable;

	private String newsTitle;
	@Override
	public void onPreCreated() {
		super.onPreCreated();
		setContentView(R.layout.pb_hq_detail_news_webview);
		Intent intent = getIntent();
		NewsID = intent.getStringExtra("news_id");
		mCode = intent.getStringExtra("news_code");
		// The defaults of 0 apply when the launching Intent lacks these extras.
		mMarket = intent.getShortExtra("news_market", (short) 0);
		TypeId = intent.getIntExtra("typeid", 0);
		newsTitle = intent.getStringExtra("news_title");
		initView();
		initViewColors();
	}
	private void initView() {
		mMiddleTitleName = (TextView) findViewById(R.id.tv_public_head_middle_name);
		mBack = findViewById(R.id.img_public_head_left_back);

		mMiddleTitleName.setVisibility(View.VISIBLE);
		mBack.setVisibility(View.VISIBLE);

		mWebView = (WebView) findViewById(R.id.pb_detail_news_webView);
		mWebView.getSettings().setJavaScriptEnabled(true);
		String query = String.format("newsid=%s",NewsID);
		mWebView.loadUrl(NEW_CONTENT_URL + query );

		MyWebViewClient myWebViewClient = new MyWebViewClient();
		mWebView.setWebViewClient(myWebViewClient);

		mWebView.removeJavascriptInterface("searchBoxJavaBredge_");

		ImageView ivShare = (ImageView) findViewById(R.id.img_public_head_right_share);

		mIsWxAvailable = !TextUtils.isEmpty(PbGlobalData.getInstance().getWXAppID());
		mIsQQAvailable = !TextUtils.isEmpty(PbGlobalData.getInstance().getQQAppID());
		// One configured platform is enough to show the share button.
		if (mIsWxAvailable || mIsQQAvailable) {
			ivShare.setVisibility(View.VISIBLE);
		} else {
			ivShare.setVisibility(View.GONE);
		}
		// Declared final so the anonymous listener can capture it. The share always uses the
		// address loaded at startup, not whatever page the WebView shows when the button is
		// pressed.
		final String jumpUrl = NEW_CONTENT_URL + query ;
		ivShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareUrl(jumpUrl);
			}
		});

		// Type 2 selects "research report". Type 1 and any other value select "news and
		// announcements".
		if(TypeId == 1)
		{
			mMiddleTitleName.setText("新闻公告");
		}
		else if(TypeId == 2)
		{
			mMiddleTitleName.setText("研究报告");
		}
		else
		{
			mMiddleTitleName.setText("新闻公告");
		}

		// 返回按钮的事件
		mBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				PbNewsDetailActivity.this.finish();
			}
		});
	}

	private void shareUrl(String url) {
		// A missing or empty title falls back to "资讯" (news), and that fallback is kept in
		// newsTitle for later shares.
		if(TextUtils.isEmpty(newsTitle)){
			newsTitle = "资讯";
		}
		String myTitle=newsTitle;
		PbShareDataInterface.WxDataBean dataBean1 = null;
		PbShareDataInterface.WxDataBean dataBean2 = null;
		if (mIsWxAvailable) {
			dataBean1 = new PbShareDataInterface.WxDataBean();
			dataBean1.contentType = "0";
			if(url == null || url.startsWith("http")) {

			} else {
				url = "http://" + url;
			}
			dataBean1.shareUrl = url;
			dataBean1.desType = "0";
			dataBean1.appid = PbGlobalData.getInstance().getWXAppID();
			dataBean1.typeName = "微信";
			dataBean1.iconRes = R.drawable.pb_share_icon_wx_tofriend;
			dataBean1.activity = this;
			dataBean1.title = myTitle;

			// This second WeChat entry differs from the first only in desType, typeName and icon.
			// It is the "朋友圈" (moments) target, while the first is the "微信" (WeChat) target.
			dataBean2 = new PbShareDataInterface.WxDataBean();
			dataBean2.contentType = "0";
			dataBean2.shareUrl = url;
			dataBean2.desType = "1";
			dataBean2.appid = PbGlobalData.getInstance().getWXAppID();
			dataBean2.typeName = "朋友圈";
			dataBean2.iconRes = R.drawable.pb_share_icon_wx_friends;
			dataBean2.activity = this;
			dataBean2.title = myTitle;
		}
		PbShareDataInterface.QQDataBean dataBean3 = null;
		if (mIsQQAvailable) {
			dataBean3 = new PbShareDataInterface.QQDataBean();
			dataBean3.contentType = "0";
			dataBean3.shareUrl = url;
			dataBean3.desType = "2";
			dataBean3.appid = PbGlobalData.getInstance().getQQAppID();
			dataBean3.typeName = "QQ";
			dataBean3.activity = this;
			dataBean3.iconRes = R.drawable.pb_share_icon_qq;
			dataBean3.title = myTitle;
		}

		// Created on the first share and reused after that. onDestroy clears it only if it was
		// ever created.
		if (mShareManager == null) {
			mShareManager = new PbShareManager();
		}
		View rootView = getWindow().getDecorView();
		// Entries for unavailable platforms are passed as null. show is called on the result of
		// setDatas and is anchored to the window's decor view.
		mShareManager.setDatas(dataBean1, dataBean2, dataBean3).show(rootView, this);
	}
	
	private class MyWebViewClient extends WebViewClient
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			mWebView.loadUrl(url);
			
			return false;
		}
	}

	private void initViewColors(){
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this,R.id.ll_detail_news,"c_4_1");
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this,R.id.incl_news,"c_2_1");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this,R.id.tv_public_head_middle_name,"c_1_4");
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this,R.id.pb_detail_news_webView,"c_4_1");


	}

	PbHandler mHandler = new PbHandler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			// Messages without a data bundle, or rejected by preHandleMessage, are dropped before
			// any field is read.
			if (bundle == null) {
				return;
			}
			if(preHandleMessage(msg) == false) {
				return;
			}
			int reservID = bundle.getInt("reservId");
			int functionNo = bundle.getInt("functionNO");

			JSONObject jObject = (JSONObject) bundle.getSerializable("jData");

			int nUpdateFlag = msg.what;

		}
	};


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first moves through the pages visited inside the WebView. Only when no history
		// remains does the key go to the base activity's handling.
		if ( keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The share manager exists only if the share button was used, hence the null check.
		if (mShareManager != null) {
			mShareManager.clearShareModels();
		}
	}
}
