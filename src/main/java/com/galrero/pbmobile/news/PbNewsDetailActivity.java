/*
 * Displays a single news item in a web view. A PbEngine resolves the url from the starting Intent,
 * and the result is loaded. The engine is exposed to page scripts under the name pbE, and
 * market-data callbacks go through mHQlistenerH5. The back key steps back through the web view's
 * history before it closes the activity.
 */
package com.galrero.pbmobile.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.h5browser.engine.impl.PbEngine;
import com.galrero.h5browser.view.PbWebView;
import com.galrero.pbkit.PbKitMain;
import com.galrero.pbmobile.PbHybridBaseActivity;
import com.galrero.pbmobile.R;

import net.minidev.json.JSONObject;

/**
 * @class PbNewsDetailActivity
 * @brief 资讯的详细信息
 */
public class PbNewsDetailActivity extends PbHybridBaseActivity {

    private int mOwner, mReceiver;

    private PbModuleObject mNews;

    private String jumpUrl;

    @Override
    public void onPreCreated() {
        setContentView(R.layout.pb_public_webview_activity);
        initView();
        initData();
    }

    private void initView() {
        mPbWebView = (PbWebView) findViewById(R.id.pbwv);
        mPagerId = 904002;
        // The base class reads mBaseHandler; it is set to the same handler that is passed to the
        // PbEngine in initData.
        mBaseHandler = mHandler;
    }

    private void initData() {

        mOwner = 904002;
        mReceiver = 904002;

        mNews = new PbModuleObject();
        PbKitMain.getInstance().queryModule("PbModuleInformation", 0, mNews);

        // The engine must exist before the bridge is added and before loadH5NewsDetail, which uses
        // it to resolve the Intent's url.
        mPbEngine = new PbEngine(mOwner, mReceiver, mHandler, this);
        //行情数据回调
        mPbWebView.setHQListener(mHQlistenerH5);

        mPbEngine.setOwnerAndReceiver(mOwner, mReceiver);

        mPbWebView.addJsBridge(mPbEngine, "pbE");

        loadH5NewsDetail();

    }



    //加载新闻详情链接
    private void loadH5NewsDetail() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        // parseUrl turns the raw url extra into the address actually loaded, and the result is
        // kept in jumpUrl.
        jumpUrl = mPbEngine.parseUrl(url);
        mPbWebView.loadUrl(jumpUrl);
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        int reservId = bundle.getInt("reservId");
        int functionNO = bundle.getInt("functionNO");

        JSONObject jData = (JSONObject) bundle.getSerializable("jData");
        switch (msg.what) {
            default:
                break;
        }
    }

    public boolean canGoBack() {
        return this.mPbWebView != null && this.mPbWebView.canGoBack();
    }

    public void goBack() {
        if (this.mPbWebView != null) {
            this.mPbWebView.goBack();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press is consumed only when the web view has history to return to. Otherwise the
        // default handling closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.canGoBack()) {
            this.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPbWebView != null) {
            mPbWebView.removeAllViews();
            mPbWebView.destroy();
        }
    }
}
