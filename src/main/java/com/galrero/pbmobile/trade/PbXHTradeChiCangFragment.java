/*
 * Shows a local H5 page in a PbWebView, bridged to native code through a PbEngine exposed to
 * JavaScript as pbE, with page, owner and receiver id 902704. The page reloads on every show after
 * the first. handleMessage acts on three message types. 504 raises a non-cancelable re-login alert
 * whose button logs out. 1002 passes module 90002 callback data back to the page. 5000 reads a
 * position's market and code, makes it the current contract and asks the hosting
 * PbTradeDetailActivity to check its order page. Whenever the page is shown, this fragment's
 * handler is registered with PbJYDataManager.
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
import com.galrero.pbmobile.utils.PbJSUtils;
import com.galrero.pbmobile.utils.PbTradeLogoutUtils;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class PbXHTradeChiCangFragment extends PbBaseWebViewFragment
{
    /**
     * True until the page is first shown; every later show calls doReload.
     */
    private boolean mbIsFirstShow = true;
    private PbModuleObject mTrade;


    @Override
    public View initView() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.pb_public_webview_activity, null);
        mPbWebView = (PbWebView) view.findViewById(R.id.pbwv);
        mPagerId = 902704;
        mBaseHandler = mHandler;
        return view;
    }

    @Override
    public void initData()
    {
        mOwner = 902704;
        mReceiver = 902704;

        mTrade = new PbModuleObject();
        PbKitMain.getInstance().queryModule("PbModuleTrade", 0, mTrade);

        mPbEngine = new PbEngine(mOwner, mReceiver, mHandler, getActivity());

        mPbWebView.addJsBridge(mPbEngine, "pbE");
        mPbWebView.setHQListener(mHQlistenerH5);
        mPbWebView.setWebChromeClient(new PbWebChromeClient(mActivity));

        // Loaded 75 ms later through postDelayed rather than immediately.
        final String url = mPbEngine.parseUrl("web0/modules/spot/view/spot-po.html");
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

        // Engine owner and receiver are reset on each resume, before the page is shown.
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


    public void selfUpdate() {
        if (mPbWebView != null)
            mPbWebView.doRefresh();
    }

    @Override
    public void handleMessage(Message msg)
    {
        Bundle args = msg.getData();
        int moduleId = args.getInt("moduleId");
        int nReservid = args.getInt("reservId");
        int nFid = args.getInt("functionNO");
        int nlen = args.getInt("size");
        net.minidev.json.JSONObject json = (JSONObject) args.getSerializable("jData");
        switch (msg.what) {
            case 504:
                // The alert tells the user the online session has timed out. It can only be
                // dismissed by its confirm button, which calls procLogout.
                new PbAlertDialog(mActivity).builder().setTitle("提示").setMsg("在线时间超时，请重新登录").setCancelable(false).setCanceledOnTouchOutside(false).setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PbTradeLogoutUtils.procLogout(false ,true);
                    }
                }).show();
                break;
            case 1002:
                // Only callbacks for module 90002 are forwarded to the page; replies from other
                // modules are dropped.
                if (moduleId == 90002)
                {
                    PbJSUtils.setCallbackDataToJs(args, mPbWebView);
                }
                break;
            case 5000: {
                // The position arrives as a JSON string under Pbkey_H5_Position_XD_Data and is
                // parsed here.
                String strJson = args.getString("Pbkey_H5_Position_XD_Data");
                net.minidev.json.JSONObject postition = (net.minidev.json.JSONObject) JSONValue.parse(strJson);

                // The market string becomes a number, which is narrowed to short; for example,
                // "300" gives MarketID 300.
                short nMarketId = (short) (int) PbSTD.StringToValue(postition.getAsString("market"));
                String strCode = postition.getAsString("code");

                // Nothing happens for market 0 or for an empty or null code.
                if (nMarketId != 0 && strCode != null && !strCode.isEmpty()) {
                    // Acts only when hosted by PbTradeDetailActivity; in any other activity the
                    // position is ignored.
                    if (mActivity instanceof PbTradeDetailActivity) {
                        PbCodeInfo codeInfo = new PbCodeInfo();
                        codeInfo.MarketID = nMarketId;
                        codeInfo.ContractID = strCode;
                        // The global current contract is set first, then the host activity is
                        // asked to check order page 0.
                        PbGlobalData.getInstance().setCurrentOption(codeInfo);
                        ((PbTradeDetailActivity) mActivity).setOrderPageChecked(0);
                    }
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
        // The web view is emptied and destroyed only if it was created.
        if (mPbWebView != null) {
            mPbWebView.removeAllViews();
            mPbWebView.destroy();
        }
    }
}
