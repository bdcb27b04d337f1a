/*
 * Shows the news list in a web view and keeps it in step with the fragment's visibility. initData
 * creates a PbEngine for page id 904000, exposes it to scripts as pbE, and loads the url given
 * through setJumpUrl or a default module page, both resolved by parseUrl. bIsFirstCreated
 * suppresses a reload the first time the page is shown. After that, every resume or unhide reloads
 * the page and tells it it is visible, while every pause or hide tells it it is hidden.
 */
package com.galrero.pbmobile.news;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.h5browser.engine.impl.PbEngine;
import com.galrero.h5browser.view.PbWebView;
import com.galrero.pbkit.PbKitMain;
import com.galrero.pbmobile.PbBaseWebViewFragment;
import com.galrero.pbmobile.R;

import net.minidev.json.JSONObject;

/**
 * @class PbNewsListFragment
 * @brief 资讯
 */
public class PbNewsListFragment extends PbBaseWebViewFragment {

    private String mJumpUrl;
    private PbModuleObject mInfo;
    /**
     * Stays true until the first onHiddenChanged(false). Until then onResume skips its reload, so
     * the page just loaded by initData is not reloaded at once.
     */
    private boolean bIsFirstCreated = true;
    private View newsListView;//新闻列表页

    @Override
    public View initView() {
        newsListView = LayoutInflater.from(mActivity).inflate(R.layout.pb_public_webview_activity, null);
        mPbWebView = (PbWebView) newsListView.findViewById(R.id.pbwv);
        mPagerId = 904000;
        mBaseHandler = mHandler;
        return newsListView;
    }

    @Override
    public void initData() {
        mOwner = 904000;
        mReceiver = 904000;

        mInfo = new PbModuleObject();
        PbKitMain.getInstance().queryModule("PbModuleInformation", 0, mInfo);

        mPbEngine = new PbEngine(mOwner, mReceiver, mHandler, getActivity());
        mPbWebView.addJsBridge(mPbEngine, "pbE");
        mPbWebView.setHQListener(mHQlistenerH5);

        // The jump url is used only if setJumpUrl ran before this method.
        if (mJumpUrl != null && !mJumpUrl.isEmpty()) {
            String url = mPbEngine.parseUrl(mJumpUrl);
            mPbWebView.loadUrl(url);
        } else {
            String url = "web1/modules/info/index.html";
            url = mPbEngine.parseUrl(url);
            mPbWebView.loadUrl(url);
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            mPbWebView.onPageHide();
        } else {
            // The first unhide only clears the flag; each later unhide reloads the page.
            if (!bIsFirstCreated) {
                mPbWebView.onPageShow();
                mPbWebView.doReload();
            }
            bIsFirstCreated = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!bIsFirstCreated) {
            mPbWebView.doReload();
            mPbWebView.onPageShow();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mPbWebView.onPageHide();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPbWebView != null) {
            mPbWebView.removeAllViews();
            mPbWebView.destroy();
        }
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

    public void setJumpUrl(String url) {
        mJumpUrl = url;
    }

}
