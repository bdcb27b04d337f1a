/*
 * Shows a web page described by the JSON string in the intent extra "data", using its "title" and
 * "url" keys. The WebView runs JavaScript with DOM storage, no cache and file access turned off. A
 * "cczq" bridge lets the page close this screen. webUrl tracks the latest URL so the error view
 * can reload it. A progress dialog covers each page load. Back key presses walk the web history
 * before they close the screen. The next button closes this screen and opens
 * RiskAdequacyMatchingActivity.
 */
package com.zaldetro.app.activity.ddi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zaldetro.app.activity.AbstractBaseActivity;
import com.zaldetro.app.view.DialogHelp;
import com.syvitix.androidCCZQ.R;

public class DDIWebviewActivity extends AbstractBaseActivity {
    private WebView mWebView;
    private Button nextBtn;
    private RelativeLayout failedData;
    /**
     * Holds the URL to reload on retry. It starts as the intent's "url" and is replaced by each
     * link passed through shouldOverrideUrlLoading.
     */
    private String webUrl = "";
    @Override
    public void initView() {
        setContentView(R.layout.cczq_activity_ddi_webview);
        // The title view is looked up here only when the base class has not already set it.
        if(titleTV == null) {
            titleTV = findViewById(R.id.titleTV);
        }
        mWebView = findViewById(R.id.cczqWebview);
        nextBtn = findViewById(R.id.cczq_ddi_protocol_next);
        failedData = findViewById(R.id.failed_data);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSaveFormData(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//加载不使用缓存
        webSettings.setLoadWithOverviewMode(true); // 设置加载是否全屏
        webSettings.setSupportZoom(true);   //设置缩放
        webSettings.setBuiltInZoomControls(true);//启用缩放
        webSettings.setLoadWithOverviewMode(true); //支持页面显示全屏
        // Only methods marked @JavascriptInterface on the bridge object can be called from page
        // script, through the global name "cczq".
        mWebView.addJavascriptInterface(new MJavaScriptInterface(this), "cczq"); // 注入JS接口

        mWebView.setBackgroundColor(Color.argb(0,0,0,0));//设置背景色透明
        Intent intent = getIntent();
        JSONObject jsonObject = JSONObject.parseObject(intent.getStringExtra("data"));
        String title = jsonObject.getString("title");
        webUrl = jsonObject.getString("url");
        String urlParam = jsonObject.getString("param");

        // An empty or missing title hides the whole title bar instead of showing blank text.
        if (TextUtils.isEmpty(title)) {

            findViewById(R.id.titleLayout).setVisibility(View.GONE);
        }else{
            titleTV.setText(title);
        }

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                mWebView.setVisibility(View.VISIBLE);
                failedData.setVisibility(View.GONE);
                webUrl = url;
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // On a load error the page is hidden and the retry view is shown. Tapping it
                // shows the page again and reloads webUrl.
                mWebView.setVisibility(View.GONE);
                failedData.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The guard keeps redirects, which fire onPageStarted several times, from stacking
                // progress dialogs. onPageFinished dismisses the dialog.
                if (!DialogHelp.isShowing()) {
                    DialogHelp.createProgressDialog(DDIWebviewActivity.this, 0, "").show();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                DialogHelp.dismiss();
            }
        });

        failedData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.setVisibility(View.VISIBLE);
                failedData.setVisibility(View.GONE);
                mWebView.loadUrl(webUrl);
            }
        });
        mWebView.loadUrl(webUrl);

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DDIWebviewActivity.this.finish();
                Intent intent1 = new Intent(DDIWebviewActivity.this, RiskAdequacyMatchingActivity.class);
                startActivity(intent1);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Child views are cleared and the WebView is destroyed before the base teardown runs.
        mWebView.removeAllViews();
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            // 没有可返回的网页时直接关闭页面
            if (!mWebView.canGoBack()) {
                this.finish();
                return true;
            }
            WebBackForwardList webBackForwardList = mWebView.copyBackForwardList();
            int index = webBackForwardList.getCurrentIndex();
            if (index > 0) {
                // 8 is the value of View.GONE. If the error view had hidden the page, the page is
                // shown again before it navigates back.
                if (8 == mWebView.getVisibility()) {
                    mWebView.setVisibility(View.VISIBLE);
                    failedData.setVisibility(View.GONE);
                }
                mWebView.goBack();
                return true;
            }
        }

        // Other keys, and Back when no earlier history entry exists, go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * This object is injected as the "cczq" bridge. Page script calls closePage to finish the
     * activity, and it returns true to the caller.
     */
    public class MJavaScriptInterface {
        Context context;

        public MJavaScriptInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public boolean closePage() {
            DDIWebviewActivity.this.finish();
            return true;
        }
    }
}
