/*
 * Hosts the password-change web page in a PbWebView driven by PbEngine and closes itself once
 * success is reported. The URL comes from the "url" intent extra and is passed through the engine
 * before loading. The engine is built with mHandler, and handleMessage reacts to message 5000
 * carrying auth data by storing the new token and showing a success dialog whose button finishes
 * the activity. JavaScript alert and confirm calls from the page are shown as app dialogs.
 */
package com.galrero.pbmobile.settings;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.galrero.h5browser.engine.impl.PbEngine;
import com.galrero.h5browser.view.PbWebView;
import com.galrero.pbmobile.PbHybridBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.uimanager.data.PbGlobalData;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * 修改密码
 */
public class PbMimaModifyActivity extends PbHybridBaseActivity{
    private String jumpUrl;

    @Override
    public void handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        int reservId = bundle.getInt("reservId");
        int functionNO = bundle.getInt("functionNO");
        JSONObject jobjData = (JSONObject) bundle.getSerializable("jData");
        // Only what == 5000 is handled; other codes pass through without effect.
        switch (msg.what) {
            case 5000:
                String authData = bundle.getString("PbKey_H5_Home_Auth_Data");
                // Nothing is stored and no dialog is shown when the auth data is missing or empty,
                // or parses to null.
                if (authData != null && !authData.isEmpty()) {
                    JSONObject jsonObject = (JSONObject) JSONValue.parse(authData);
                    if (jsonObject != null) {
                        PbGlobalData.getInstance().setCloudCertifyTokenInfo(jsonObject, true);
                        // The dialog cannot be dismissed by back or an outside touch, so the
                        // screen closes only through its button, after the token is saved.
                        new PbAlertDialog(this).builder()
                                .setMsg("修改密码成功")
                                .setCancelable(false)
                                .setCanceledOnTouchOutside(false)
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PbMimaModifyActivity.this.finish();
                                    }
                                }).show();

                    }
                }
                break;
        }
    }

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        setContentView(R.layout.pb_public_webview_activity);
        // The keyboard starts hidden, and the window resizes when it opens, so page inputs are not
        // covered.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPagerId = 905010;
        // Points the base class's mBaseHandler at this page's handler before initData builds the
        // engine with the same mHandler.
        mBaseHandler = mHandler;
        // initView must run before initData, which configures mPbWebView.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed before the WebView is destroyed, after the base class has run
        // its own teardown.
        if (mPbWebView != null) {
            mPbWebView.removeAllViews();
            mPbWebView.destroy();
        }
    }

    private void initView() {
        mPbWebView = (PbWebView) findViewById(R.id.pbwv);
    }

    private void initData() {
        mOwner = mPagerId;
        mReceiver = mPagerId;
        mPbEngine = new PbEngine(mOwner, mReceiver, mHandler, this);

        mPbWebView.setWebChromeClient(new MyWebChromeClient(this));
        mPbWebView.setHQListener(mHQlistenerH5);
        // Injected before loadH5, so whatever the engine adds is in place for the first page load.
        mPbEngine.injectJsInterface(mPbWebView);
        loadH5();
    }

    private void loadH5() {
        jumpUrl = getIntent().getStringExtra("url");
        String url = mPbEngine.parseUrl(jumpUrl);
        mPbWebView.loadUrl(url);
    }

    class MyWebChromeClient extends WebChromeClient {
        private Context mContext;

        public MyWebChromeClient(Context context) {
            mContext = context;
        }

        /**
         * Returning true tells WebView the app shows the dialog itself, so one of confirm or
         * cancel must be called. The dialog cannot be cancelled, so the user has to press one of
         * its two buttons.
         */
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult jsResult) {
            new PbAlertDialog(mContext).builder()
                    .setTitle("提示")
                    .setMsg(message)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            jsResult.confirm();
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jsResult.cancel();
                }
            }).show();

            // true表示已自行处理该对话框
            return true;
        }

        /**
         * This follows the same contract as onJsConfirm, but with a single button that always
         * confirms.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult jsResult) {
            new PbAlertDialog(mContext).builder()
                    .setTitle("提示")
                    .setMsg(message)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            jsResult.confirm();
                        }
                    }).show();
            return true;
        }
    }
}
