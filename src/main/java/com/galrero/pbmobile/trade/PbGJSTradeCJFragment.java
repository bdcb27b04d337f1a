/*
 * Hosts an HTML trade page inside a PbWebView. initData resolves the trade module into mTrade,
 * binds a PbEngine to the web view as the "pbE" JavaScript bridge, and queues the page load. The
 * hide, show, resume and pause callbacks then hide, show or reload that page, and each show
 * re-registers mHandler with PbJYDataManager. selfUpdate lets a caller trigger a trade query for
 * the current account plus a page refresh.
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
import com.galrero.tradeModule.PbTradeRequestService;
import com.galrero.uimanager.data.PbJYDataManager;

public class PbGJSTradeCJFragment extends PbBaseWebViewFragment
{
    private PbModuleObject mTrade;

    /**
     * Starts true so the first show, which follows the load queued by initData, does not load the
     * page a second time. onHiddenChanged and onResume share the flag, so whichever shows the page
     * first clears it and every later show reloads.
     */
    private boolean mbIsFirstShow = true;

    @Override
    public View initView() {
        Object root = LayoutInflater.from(mActivity).inflate(R.layout.pb_public_webview_activity, null);
        mPbWebView = (PbWebView) ((View) root).findViewById(R.id.pbwv);
        // The same number is reused as owner and receiver in initData, and all three are then
        // handed to PbEngine.
        mPagerId = 902603;
        mBaseHandler = mHandler;
        return (View) root;
    }

    @Override
    public void initData() {
        mOwner = 902603;
        mReceiver = 902603;

        mTrade = new PbModuleObject();
        // Fills mTrade in place; mModuleObj can still be null afterwards, which is why selfUpdate
        // checks it before casting.
        PbKitMain.getInstance().queryModule("PbModuleTrade", 0, mTrade);
        mPbEngine = new PbEngine(mOwner, mReceiver, mHandler, getActivity());
        mPbWebView.addJsBridge(mPbEngine, "pbE");
        mPbWebView.setHQListener(mHQlistenerH5);
        mPbWebView.setWebChromeClient(new PbWebChromeClient(mActivity));

        final String url = mPbEngine.parseUrl("web0/modules/gold/view/gold-dl.html");
        // The load is posted to the web view's queue and runs 75 ms later, not inside initData.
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

        } else
        {
            mPbWebView.onPageShow();
            if (mbIsFirstShow)
            {
                mbIsFirstShow = false;
            } else
            {
                mPbWebView.doReload();
            }
            // Done on every show, so this fragment's handler is set again after another page may
            // have replaced it.
            PbJYDataManager.getInstance().setHandler(mHandler);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        mPbEngine.setOwnerAndReceiver(mOwner, mReceiver);
        if (!isHidden())
        {
            mPbWebView.onPageShow();
            if (mbIsFirstShow)
            {
                mbIsFirstShow = false;
            } else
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
     * The trade query runs only when queryModule produced a module object; the web view refresh
     * runs either way.
     */
    public void selfUpdate()
    {
        //增加主动查询
        if (mTrade != null && mTrade.mModuleObj != null)
        {
            ((PbTradeRequestService)mTrade.mModuleObj).WTSynFlash(PbJYDataManager.getInstance().
                    getCurrentTradeData().cid, 0, "");
        }
        if (mPbWebView != null)
        {
            mPbWebView.doRefresh();
        }
    }

    @Override
    public void handleMessage(Message msg)
    {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The web view is emptied of child views before it is destroyed.
        if (null != mPbWebView) {
            mPbWebView.removeAllViews();
            mPbWebView.destroy();
        }
    }
}
