/*
 * Shows a local H5 page in a PbWebView, bridged to native code through a PbEngine named pbE for
 * JavaScript, with page, owner and receiver id 902702. The page reloads on every show after the
 * first. Message 5001 carries a circle request: a non-empty JSON value with a Pbkey_Circle_CID
 * opens a blocking loading dialog, and an empty or unparsable value closes it. Opening starts a 10
 * second Timer. If the dialog is still meant to be open when the timer fires, the dialog closes
 * and a -1 network message is dispatched through mHandler with the owner, receiver and that id.
 * The message handler, the timer callback and onDestroy share mTimer, mProgress and
 * isClosedCircle.
 */
package com.galrero.pbmobile.trade;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.h5browser.engine.impl.PbEngine;
import com.galrero.h5browser.view.PbWebView;
import com.galrero.pbkit.PbKitMain;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.PbBaseWebViewFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbWebChromeClient;
import com.galrero.uimanager.data.PbJYDataManager;

import java.util.Timer;
import java.util.TimerTask;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class PbXHTradeWTFragment extends PbBaseWebViewFragment
{
    private boolean mbIsFirstShow = true;
    private PbModuleObject mTrade;
    /**
     * Only the most recent timer counts; older callbacks compare themselves against this field and
     * quit.
     */
    private Timer mTimer;
    private Dialog mProgress;
    /**
     * False while a loading dialog is expected to stay up, true once a 5001 message has closed it.
     */
    private boolean isClosedCircle;


    @Override
    public View initView() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.pb_public_webview_activity, null);
        mPbWebView = (PbWebView) view.findViewById(R.id.pbwv);
        mPagerId = 902702;
        mBaseHandler = mHandler;
        return view;
    }

    @Override
    public void initData()
    {
        mOwner = 902702;
        mReceiver = 902702;

        mTrade = new PbModuleObject();
        PbKitMain.getInstance().queryModule("PbModuleTrade", 0, mTrade);

        mPbEngine = new PbEngine(mOwner, mReceiver, mHandler, getActivity());


        // Owner and receiver are applied once here at setup, not on every resume.
        mPbEngine.setOwnerAndReceiver(mOwner, mReceiver);

        mPbWebView.addJsBridge(mPbEngine, "pbE");
        mPbWebView.setHQListener(mHQlistenerH5);
        mPbWebView.setWebChromeClient(new PbWebChromeClient(mActivity));

        final String url = mPbEngine.parseUrl("web0/modules/spot/view/spot-en.html");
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
            // The value under Pbkey_Trade_WT_Circle decides between opening and closing the
            // loading dialog.
            case 5001:
                String strCircle = args.getString("Pbkey_Trade_WT_Circle");
                if (!TextUtils.isEmpty(strCircle)) {
                    try {
                        net.minidev.json.JSONObject jsonObject = (net.minidev.json.JSONObject) JSONValue.parse(strCircle);
                        int nCircleCID = PbSTD.StringToInt(jsonObject.getAsString("Pbkey_Circle_CID"));
                        isClosedCircle = false;
                        showCircleProgress(mOwner,mReceiver,nCircleCID);
                    } catch (Exception e) {
                        isClosedCircle = true;
                        if (mTimer != null) {
                            mTimer.cancel();
                        }
                        closeCircleProgress();
                    }

                } else {
                    isClosedCircle = true;
                    closeCircleProgress();
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * 显示转圈
     */
    public void showCircleProgress(final int owner, final int receiver, final int nReservid) {
        // 如果已经显示则先关闭
        closeCircleProgress();
        // 新生成新的
        if (mProgress == null) {
            // A new dialog, bound to the current top activity from PbActivityStack, is built only
            // when none is kept. closeCircleProgress above drops a dialog that is showing, so only
            // a kept but hidden dialog is reused.
            mProgress = new Dialog(PbActivityStack.getInstance().currentActivity(), R.style.AlertDialogStyle);
            mProgress.setContentView(R.layout.pb_send_loading);
            mProgress.setCancelable(false);
        }
        mProgress.show();
        if (mTimer != null) {
            mTimer.cancel();
        }
        // A fresh Timer replaces the old one, and the local copy lets the callback tell whether it
        // is still current.
        final Timer timer = new Timer();
        mTimer = timer;
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer thread hands the work to mHandler, so the dialog and fields are
                // touched on the handler's thread, not the timer thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A stale timer that a later showCircleProgress has replaced returns
                        // without touching the new dialog.
                        if (mTimer != timer) {
                            return;
                        }
                        if (!isClosedCircle) {
                            closeCircleProgress();
                            // Timeout path: 10 seconds with no close message produces a -1 message
                            // for the same owner, receiver and circle id.
                            mHandler.dispatchNetMsg(-1, owner, receiver, nReservid);
                            mTimer.cancel();
                        } else {
                            closeCircleProgress();
                            mTimer.cancel();
                        }
                    }
                });
            }
        }, 10 * 1000);
    }

    /**
     * 关闭转圈
     */
    public void closeCircleProgress() {
        // Only a dialog that is showing is closed and dropped; a hidden one stays in mProgress.
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.cancel();
            mProgress.dismiss();
            mProgress = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog and timer are released, and mTimer is cleared, so a timeout already pending
        // finds a different timer and does nothing.
        closeCircleProgress();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mPbWebView != null) {
            mPbWebView.removeAllViews();
            mPbWebView.destroy();
        }
    }
}
