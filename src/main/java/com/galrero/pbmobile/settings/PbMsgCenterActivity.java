/*
 * Shows an H5 page in a web view: the address comes from the launching intent's "url" extra,
 * passes through the engine's parseUrl, and is loaded once during creation. A PbEngine bound to
 * page id 905003 is exposed to page scripts under the name "pbE". Later resumes notify the page
 * and reload it, pauses notify it and clear PbJYDataManager's handler, and the back key walks the
 * web history before leaving the activity.
 */
package com.galrero.pbmobile.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

import com.galrero.h5browser.engine.impl.PbEngine;
import com.galrero.h5browser.view.PbWebView;
import com.galrero.pbmobile.PbHybridBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbWebChromeClient;
import com.galrero.uimanager.data.PbJYDataManager;

import net.minidev.json.JSONObject;

public class PbMsgCenterActivity extends PbHybridBaseActivity {

    /**
     * Lets onResume skip the reload on the first resume, because initData already loaded the page
     * during creation.
     */
    private boolean bIsFirstCreated = true;
    private String jumpUrl;

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        setContentView(R.layout.pb_public_webview_activity);
        // initView must run before initData: it looks up the inherited web view and sets mPagerId,
        // and initData reads both.
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!bIsFirstCreated)
        {
            // Only resumes after the first one reach here, so the page is told it is visible again
            // and reloaded from its current address.
            mPbWebView.onPageShow();
            mPbWebView.doReload();
        }
        bIsFirstCreated = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPbWebView != null)
        {
            mPbWebView.removeAllViews();
            mPbWebView.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mPbWebView.onPageHide();
        PbJYDataManager.getInstance().setHandler(null);
    }

    private void initView()
    {
        mPbWebView = (PbWebView) findViewById(R.id.pbwv);
        mPagerId = 905003;
        mBaseHandler = mHandler;
    }

    private void initData()
    {
        mOwner = mPagerId;
        mReceiver = mPagerId;
        // Owner and receiver are both the page id, so the engine is keyed to 905003 and reports
        // through mHandler.
        mPbEngine = new PbEngine(mOwner, mReceiver, mHandler, this);
        mPbWebView.addJsBridge(mPbEngine, "pbE");
        mPbWebView.setHQListener(mHQlistenerH5);

        mPbWebView.setWebChromeClient(new PbWebChromeClient(this));

        loadTradeH5();
    }

    @Override
    public void handleMessage(Message msg)
    {
        int what = msg.what;
        Bundle bundle = msg.getData();
        int reservId = bundle.getInt("moduleId");
        reservId = bundle.getInt("reservId");
        int functionID = bundle.getInt("functionNO");
        int errorId = bundle.getInt("size");
        JSONObject jData = (JSONObject) bundle.getSerializable("jData");

        switch (what){
            default:
                break;
        }
    }

    private void loadTradeH5()
    {
        Intent intent = getIntent();
        jumpUrl = intent.getStringExtra("url");

        // A missing "url" extra leaves jumpUrl null, and that null is passed to parseUrl as is.
        String url = mPbEngine.parseUrl(jumpUrl);
        mPbWebView.loadUrl(url);
    }

    public boolean canGoBack()
    {
        // False when the web view field is null, so onKeyDown then falls through to the default
        // back handling.
        return mPbWebView != null && mPbWebView.canGoBack();
    }

    public void goBack()
    {
        if (mPbWebView != null)
        {
            mPbWebView.goBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is consumed only when the web view has history to return to; otherwise the default
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (canGoBack())
            {
                goBack();
                return true;
            }
            else
            {
                return super.onKeyDown(keyCode, event);
            }
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }

}
