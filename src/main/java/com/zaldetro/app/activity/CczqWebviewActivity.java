package com.zaldetro.app.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zaldetro.app.thirdlib.CczqHSOBMHelp;
import com.zaldetro.app.util.LogUtils;
import com.zaldetro.app.view.DialogHelp;
import com.syvitix.androidCCZQ.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class CczqWebviewActivity extends AbstractBaseActivity {
    private WebView mWebView;
    private Context mContext;
    private RelativeLayout failedData;
    private String webUrl = "";
    @Override
    public void initView() {
        setContentView(R.layout.cczq_webview);
        mContext = this;

        if (titleTV == null){
            titleTV = (TextView) findViewById(R.id.titleTV);
        }
        mWebView = (WebView) findViewById(R.id.cczqWebview);
        failedData = (RelativeLayout) findViewById(R.id.failed_data);
        // File access and file-URL cross-origin access stay off, and caching is disabled so each
        // visit refetches from the network.
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptEnabled(true); //是否打开javascript
        webSettings.setSavePassword(false); // 不保存密码
        webSettings.setDomStorageEnabled(true); // 设置适应Html5的一些方法
        webSettings.setSaveFormData(false); // 不保存表格数据
        webSettings.setAllowFileAccess(false);  //不允许访问文件
        webSettings.setAllowFileAccessFromFileURLs(false);  //设置是否允许通过file url加载的Javascript可以访问其他的源
        webSettings.setAllowUniversalAccessFromFileURLs(false); //设置是否允许通过file url加载的Javascript可以访问其他的源
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//设置缓存模式---重新从网络中获取数据
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLoadWithOverviewMode(true);

        mWebView.addJavascriptInterface(new JSInterface(this), "cczq");
        mWebView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        // This setting is static and applies to every WebView in the process, not only this one.
        WebView.setWebContentsDebuggingEnabled(false);//不允许通过Chrome调试页面

        // The extra must be JSON with "title" and "url"; an empty title hides the whole title
        // layout.
        JSONObject dataJSON = JSONObject.parseObject(getIntent().getStringExtra("data"));
        String title = dataJSON.getString("title");
        webUrl = dataJSON.getString("url");
        dataJSON.getString("param");
        if(TextUtils.isEmpty(title)){
            findViewById(R.id.titleLayout).setVisibility(View.GONE);
        }else{
            titleTV.setText(title);
        }

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.d("water shouldOverrideUrlLoading url="+url);
                if(url.startsWith("cczqmyb://")){//客户端跳转
                    LogUtils.d("water url 0="+ url);
                    // When there is no "?", indexOf returns -1 and substring(0) keeps the whole
                    // URL.
                    String query = url.substring(url.indexOf("?")+1);
                    LogUtils.d("water szResult 1="+ query);
                    String[] paramList = query.split("&");
                    // The token is found by position: only the third &-separated parameter is
                    // examined, whatever its name.
                    if(paramList.length > 2 && !TextUtils.isEmpty(paramList[2])){
                        String tmpRequest= paramList[2];
                        String decodeUrl;
                        try{
                            decodeUrl = URLDecoder.decode(tmpRequest,"utf-8");
                        }catch(UnsupportedEncodingException e){
                            e.printStackTrace();
                            decodeUrl = paramList[2];
                        }
                        // A limit of 2 splits only at the first "=", so any "=" inside the JSON
                        // value is kept.
                        String[] pair = decodeUrl.split("=", 2);
                        JSONObject object = pair.length > 1 ? JSONObject.parseObject(pair[1]) : null;
                        if(object != null && !object.isEmpty() && object.containsKey("userToken")){
                            object.getString("userToken");
                            mWebView.setVisibility(View.VISIBLE);
                            failedData.setVisibility(View.GONE);
                            CczqHSOBMHelp.openHSOBM(mContext, CczqHSOBMHelp.OOA + "?user_token=" + object.getString("userToken"), false, "");

                            // Returning true stops the WebView from trying to load the
                            // custom-scheme URL itself.
                            return true;
                        }

                    }

                }
                // Links without a usable token fall through here: the page is shown, webUrl is
                // recorded and the WebView loads the URL.
                mWebView.setVisibility(View.VISIBLE);
                failedData.setVisibility(View.GONE);

                webUrl = url;
                return super.shouldOverrideUrlLoading(view, url);
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                mWebView.setVisibility(View.GONE);
                failedData.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtils.d("water onPageStarted url="+ url);

                // The check avoids stacking dialogs when redirects start several loads in a row.
                if(!DialogHelp.isShowing()){
                    DialogHelp.createProgressDialog(CczqWebviewActivity.this, 0, "").show();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.d("water onPageFinished url="+ url);
                DialogHelp.dismiss();
            }
        });

        failedData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.setVisibility(View.VISIBLE);
                failedData.setVisibility(View.GONE);
                // The retry reloads webUrl, which is the last address a navigation reached, not
                // necessarily the first page.
                mWebView.loadUrl(webUrl);
            }
        });

        mWebView.loadUrl(webUrl);
    }


    @Override
    protected void onDestroy() {
        mWebView.removeAllViews();
        mWebView.destroy();
        super.onDestroy();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK)  /*点回退键  */{
            if (!mWebView.canGoBack()) {   /*如果不能返回 */
                finish();   /*退出*/
                return true;
            } else {
                if (mWebView.copyBackForwardList().getCurrentIndex() > 0) {
                    // A failure may have hidden the WebView, so it is shown again before going
                    // back.
                    if (View.GONE == mWebView.getVisibility()) {
                        mWebView.setVisibility(View.VISIBLE);
                        failedData.setVisibility(View.GONE);
                    }

                    mWebView.goBack(); /*  返回前一个页面   */
                    return true; /*已处理*/
                }
            }
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    public class JSInterface {
        Context context;

        public JSInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public boolean closePage() {
            CczqWebviewActivity.this.finish();
            return true;
        }

        @JavascriptInterface
        public String getPlatformName() {
            return "MYB_ANDROID";
        }
    }
}
