/*
 * Shows the spot order web page and keeps it current as the fragment is hidden, shown, resumed and
 * paused. initData builds the engine on this page's owner, receiver and handler, exposes it to the
 * page as "pbE" and posts the page load 75 ms later. Both onResume and onHiddenChanged lead to
 * showPage, which reloads every show after the first and makes this page's handler the one
 * PbJYDataManager sends to.
 */
package com.galrero.pbmobile.trade;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.h5browser.engine.impl.PbEngine;
import com.galrero.h5browser.view.PbWebView;
import com.galrero.pbkit.PbKitMain;
import com.galrero.pbmobile.PbBaseWebViewFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbWebChromeClient;
import com.galrero.uimanager.data.PbJYDataManager;

/**
 * Spot order page, the web page spot-tr.html, with page id, owner and receiver 802701 like the
 * other spot pages (entrust 902702, deals 902703, positions 902704).
 */
public class PbXHTradeOrderFragment extends PbBaseWebViewFragment {
    private boolean mbIsFirstShow = true;
    private PbModuleObject mTrade;

    @Override
    public View initView() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.pb_public_webview_activity, null);
        mPbWebView = (PbWebView) view.findViewById(R.id.pbwv);
        mPagerId = 802701;
        // The base class and the engine built in initData get the same handler object.
        mBaseHandler = mHandler;
        return view;
    }

    @Override
    public void initData() {
        mOwner = 802701;
        mReceiver = 802701;
        mTrade = new PbModuleObject();
        // mTrade is filled by the module query here and is not read again in this class.
        PbKitMain.getInstance().queryModule("PbModuleTrade", 0, mTrade);
        mPbEngine = new PbEngine(mOwner, mReceiver, mHandler, getActivity());
        mPbWebView.addJsBridge(mPbEngine, "pbE");
        mPbWebView.setHQListener(mHQlistenerH5);
        mPbWebView.setWebChromeClient(new PbWebChromeClient(mActivity));
        // parseUrl turns the path relative to the web root into the URL that is loaded.
        final String url = mPbEngine.parseUrl("web0/modules/spot/view/spot-tr.html");
        mPbWebView.postDelayed(() -> mPbWebView.loadUrl(url), 75);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            mPbWebView.onPageHide();
        } else {
            showPage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume gives the engine this page's owner and receiver again before the page is
        // shown.
        mPbEngine.setOwnerAndReceiver(mOwner, mReceiver);
        // A resumed but hidden fragment is not shown here; onHiddenChanged shows it when it is
        // unhidden.
        if (!isHidden()) {
            showPage();
        }
    }

    /**
     * The first show only displays the page; later shows reload it.
     */
    private void showPage() {
        mPbWebView.onPageShow();
        // The first show skips the reload because initData has just started the page load; every
        // later show reloads.
        if (mbIsFirstShow) {
            mbIsFirstShow = false;
        } else {
            mPbWebView.doReload();
        }
        // Each show points the trade data manager at this page's handler, so trade replies reach
        // this page while it is visible.
        PbJYDataManager.getInstance().setHandler(mHandler);
    }

    @Override
    public void onPause() {
        super.onPause();
        mPbWebView.onPageHide();
    }

    @Override
    protected void handleMessage(Message msg) {
    }

    public void selfUpdate() {
        // Refreshes the page without reloading it; the null check covers a call made before
        // initView.
        if (mPbWebView != null)
            mPbWebView.doRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPbWebView != null) {
            mPbWebView.removeAllViews();
            mPbWebView.destroy();
        }
    }
}
