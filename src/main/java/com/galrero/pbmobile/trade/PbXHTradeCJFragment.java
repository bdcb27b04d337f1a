/*
 * Shows a local H5 page in a PbWebView, bridged to native code through a PbEngine exposed to
 * JavaScript as pbE. initView inflates the view and sets page id 902703. initData uses the same
 * value for owner and receiver, builds the engine and loads the page after a short delay.
 * Visibility changes from hiding and from resume and pause are forwarded to the web view. Every
 * show after the first reloads the page and re-registers this fragment's handler with
 * PbJYDataManager.
 */
package com.galrero.pbmobile.trade;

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
import com.galrero.pbmobile.customui.PbWebChromeClient;
import com.galrero.uimanager.data.PbJYDataManager;

import net.minidev.json.JSONObject;

public class PbXHTradeCJFragment extends PbBaseWebViewFragment
{
    /**
     * Cleared by whichever visibility event shows the page first, onResume or onHiddenChanged;
     * only later shows reload the page.
     */
    private boolean mbIsFirstShow = true;
    private PbModuleObject mTrade;


    @Override
    public View initView() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.pb_public_webview_activity, null);
        mPbWebView = (PbWebView) view.findViewById(R.id.pbwv);
        mPagerId = 902703;
        mBaseHandler = mHandler;
        return view;
    }

    @Override
    public void initData()
    {
        mOwner = 902703;
        mReceiver = 902703;

        mTrade = new PbModuleObject();
        // mTrade is filled in by the module query.
        PbKitMain.getInstance().queryModule("PbModuleTrade", 0, mTrade);

        mPbEngine = new PbEngine(mOwner, mReceiver, mHandler, getActivity());

        mPbWebView.addJsBridge(mPbEngine, "pbE");
        mPbWebView.setHQListener(mHQlistenerH5);
        mPbWebView.setWebChromeClient(new PbWebChromeClient(mActivity));

        // parseUrl turns the relative page path into the URL the web view loads. The load is
        // posted 75 ms later instead of running here.
        final String url = mPbEngine.parseUrl("web0/modules/spot/view/spot-dl.html");
        mPbWebView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPbWebView.loadUrl(url);
            }
        }, 75);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden)
        {
            mPbWebView.onPageHide();
        }
        else
        {
            mPbWebView.onPageShow();
            if (mbIsFirstShow)
            {
                mbIsFirstShow = false;
            }
            else
            {
                mPbWebView.doReload();
            }
            PbJYDataManager.getInstance().setHandler(mHandler);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Owner and receiver are re-applied to the engine on every resume, whether the page is
        // hidden or not.
        mPbEngine.setOwnerAndReceiver(mOwner, mReceiver);
        if (!isHidden())
        {
            mPbWebView.onPageShow();
            if (mbIsFirstShow)
            {
                mbIsFirstShow = false;
            }
            else
            {
                mPbWebView.doReload();
            }
            PbJYDataManager.getInstance().setHandler(mHandler);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mPbWebView.onPageHide();
    }


    /**
     * Calls doRefresh, unlike the doReload done when the page is shown again.
     */
    public void selfUpdate() {
        if (mPbWebView != null)
            mPbWebView.doRefresh();
    }

    @Override
    public void handleMessage(Message msg)
    {
        // The bundle fields are read, but no message type is handled, so every message falls to
        // default.
        Bundle args = msg.getData();
        int owner = args.getInt("moduleId");
        int nReservid = args.getInt("reservId");
        int nFid = args.getInt("functionNO");
        int nlen = args.getInt("size");
        net.minidev.json.JSONObject json = (JSONObject) args.getSerializable("jData");
        switch (msg.what) {
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The web view is emptied before it is destroyed, and only if it was created.
        if (mPbWebView != null) {
            mPbWebView.removeAllViews();
            mPbWebView.destroy();
        }
    }
}
