/*
 * Uses the same web view page lifecycle as the other trade pages, loading its own page under its
 * own id. It also adds a handleMessage that reacts to two message codes. Code 504 shows a re-login
 * dialog whose button logs the user out. Code 5000 reads a market and contract from the page's
 * data and switches the detail activity to its order page with that contract.
 */
package com.galrero.pbmobile.trade;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.h5browser.engine.impl.PbEngine;
import com.galrero.h5browser.view.PbWebView;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.pbkit.PbKitMain;
import com.galrero.pbmobile.PbBaseWebViewFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbWebChromeClient;
import com.galrero.pbmobile.trade.tradedetailpages.PbTradeDetailActivity;
import com.galrero.pbmobile.utils.PbTradeLogoutUtils;
import com.galrero.tradeModule.PbTradeRequestService;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class PbGJSTradeChiCangFragment extends PbBaseWebViewFragment
{
    private PbModuleObject mTrade;

    /**
     * Lets the first show skip the reload, because initData already queued the load; any later
     * show from either callback reloads.
     */
    private boolean mbIsFirstShow = true;

    @Override
    public View initView() {
        Object root = LayoutInflater.from(mActivity).inflate(R.layout.pb_public_webview_activity, null);
        mPbWebView = (PbWebView) ((View) root).findViewById(R.id.pbwv);
        mPagerId = 902604;
        mBaseHandler = mHandler;
        return (View) root;
    }

    @Override
    public void initData() {
        mOwner = 902604;
        mReceiver = 902604;

        mTrade = new PbModuleObject();
        // mTrade.mModuleObj may stay null, and selfUpdate checks for that before casting it to
        // PbTradeRequestService.
        PbKitMain.getInstance().queryModule("PbModuleTrade", 0, mTrade);
        mPbEngine = new PbEngine(mOwner, mReceiver, mHandler, getActivity());
        mPbWebView.addJsBridge(mPbEngine, "pbE");
        mPbWebView.setHQListener(mHQlistenerH5);
        mPbWebView.setWebChromeClient(new PbWebChromeClient(mActivity));

        final String url = mPbEngine.parseUrl("web0/modules/gold/view/gold-po.html");
        // The load runs 75 ms after initData returns, on the web view's own queue.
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
            // Set again on each show, so this fragment's handler takes over from any page that
            // registered in the meantime.
            PbJYDataManager.getInstance().setHandler(mHandler);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies this page's owner and receiver to the engine on every resume, before the page
        // is shown.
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
     * A null mModuleObj skips the trade query; the page refresh still runs whenever the web view
     * exists.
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
        // Every field is read from the message's Bundle before the switch, whatever the message
        // code.
        Bundle bundle = msg.getData();
        int moduleId = bundle.getInt("moduleId");
        int reservId = bundle.getInt("reservId");
        int funcNO = bundle.getInt("functionNO");
        int size = bundle.getInt("size");
        JSONObject jData = (JSONObject)bundle.getSerializable("jData");

        switch (msg.what)
        {
            case 504:
            {
                // Both cancel options are turned off, so the dialog stays until the confirm button
                // is pressed, and that button runs the logout.
                new PbAlertDialog(mActivity).builder()
                        .setTitle("提示")
                        .setMsg("在线时间超时，请重新登录")
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PbTradeLogoutUtils.procLogout(false, true);
                            }
                        })
                        .show();
            }
            break;
            case 5000 : {
                // A JSON string from the page; only its market and code fields are used below.
                String strXDPositionData = bundle.getString("Pbkey_H5_Position_XD_Data");
                JSONObject obj = (JSONObject) JSONValue.parse(strXDPositionData);
                // The value from PbSTD.StringToValue is narrowed to int and then to short to match
                // MarketID; a result of 0 is treated as no market.
                short market = (short) (int) PbSTD.StringToValue(obj.getAsString("market"));
                String code = obj.getAsString("code");
                // All four checks must pass. For example, a non-zero market with code set acts
                // only when the host is PbTradeDetailActivity. A market of 0, a null or empty
                // code, or any other host activity changes nothing.
                if (market != 0 && code != null && !code.isEmpty() && mActivity instanceof PbTradeDetailActivity) {
                    PbCodeInfo codeInfo = new PbCodeInfo();
                    codeInfo.MarketID = market;
                    codeInfo.ContractID = code;
                    // The contract becomes the global current option before the detail activity is
                    // told to check its order page at index 0.
                    PbGlobalData.getInstance().setCurrentOption(codeInfo);
                    ((PbTradeDetailActivity) mActivity).setOrderPageChecked(0);
                }
                break;
            }
            default:
            break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Child views are removed first, then the web view is destroyed.
        if (null != mPbWebView) {
            mPbWebView.removeAllViews();
            mPbWebView.destroy();
        }
    }
}
