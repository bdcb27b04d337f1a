/*
 * Shows a trade page in a PbWebView with the same load, show, hide and reload lifecycle as the
 * other trade pages. It adds a blocking progress dialog that the page drives through message 5001.
 * A message carrying a CID opens the dialog and arms a 10-second Timer, while an empty or
 * unparsable one closes it. If the timer fires while the dialog is still meant to be open, a -1
 * net message goes to mHandler with the saved owner, receiver and CID. mProgress, mTimer and
 * isClosedCircle are shared by handleMessage, showCircleProgress, closeCircleProgress and
 * onDestroy, and each reads or changes some of them.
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
import com.galrero.tradeModule.PbTradeRequestService;
import com.galrero.uimanager.data.PbJYDataManager;

import java.util.Timer;
import java.util.TimerTask;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class PbGJSTradeWTFragment extends PbBaseWebViewFragment {
    private boolean mbIsFirstShow = true;
    private PbModuleObject mTrade;
    /**
     * closeCircleProgress sets this to null after dismissing a showing dialog, so the next
     * showCircleProgress builds a new one.
     */
    private Dialog mProgress;
    /**
     * Holds the most recently created timer; the timeout code compares against it so that replaced
     * timers do nothing.
     */
    private Timer mTimer;
    private boolean isClosedCircle;//是否关闭摇摇圈

    @Override
    public View initView() {
        Object root = LayoutInflater.from(mActivity).inflate(R.layout.pb_public_webview_activity, null);
        mPbWebView = (PbWebView) ((View) root).findViewById(R.id.pbwv);
        mPagerId = 902602;
        mBaseHandler = mHandler;
        return (View) root;
    }

    @Override
    public void initData() {
        mOwner = 902602;
        mReceiver = 902602;

        mTrade = new PbModuleObject();
        PbKitMain.getInstance().queryModule("PbModuleTrade", 0, mTrade);
        mPbEngine = new PbEngine(mOwner, mReceiver, mHandler, getActivity());
        // Owner and receiver are applied once here; unlike the other trade pages, onResume does
        // not apply them again.
        mPbEngine.setOwnerAndReceiver(mOwner, mReceiver);
        mPbWebView.addJsBridge(mPbEngine, "pbE");
        mPbWebView.setHQListener(mHQlistenerH5);
        mPbWebView.setWebChromeClient(new PbWebChromeClient(mActivity));

        final String url = mPbEngine.parseUrl("web0/modules/gold/view/gold-en.html");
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
        if (hidden) {
            mPbWebView.onPageHide();
        } else {
            mPbWebView.onPageShow();

            if (mbIsFirstShow) {
                mbIsFirstShow = false;
            } else {
                mPbWebView.doReload();
            }
            // Re-registered on every show so this fragment's handler is set again after other
            // pages.
            PbJYDataManager.getInstance().setHandler(mHandler);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            mPbWebView.onPageShow();
            if (mbIsFirstShow) {
                mbIsFirstShow = false;
            } else {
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is closed and the timer cancelled before the web view is destroyed, so no
        // pending 10-second timeout can fire after destroy.
        closeCircleProgress();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (null != mPbWebView) {
            mPbWebView.removeAllViews();
            mPbWebView.destroy();
        }
    }

    public void selfUpdate() {
        //增加主动查询
        if (mTrade != null && mTrade.mModuleObj != null) {
            ((PbTradeRequestService) mTrade.mModuleObj).WTSynFlash(PbJYDataManager.getInstance().
                            getCurrentTradeData().cid, 0, "");
        }
        if (mPbWebView != null) {
            mPbWebView.doRefresh();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        int moduleId = bundle.getInt("moduleId");
        int reservId = bundle.getInt("reservId");
        int funcNO = bundle.getInt("functionNO");
        int size = bundle.getInt("size");
        JSONObject jData = (JSONObject) bundle.getSerializable("jData");

        switch (msg.what) {
            // The page reports both open and close through this one code, and the content of the
            // string decides which one applies.
            case 5001: {
                String object = bundle.getString("Pbkey_Trade_WT_Circle");
                if (!TextUtils.isEmpty(object)) {
                    try {
                        JSONObject obj = (JSONObject) JSONValue.parse(object);
                        // Example: a CID string that converts to 7 opens the dialog and arms a
                        // timeout that would report reserve id 7 with this page's owner and
                        // receiver.
                        int cid = PbSTD.StringToInt(obj.getAsString("Pbkey_Circle_CID"));
                        isClosedCircle = false;
                        showCircleProgress(mOwner, mReceiver, cid);
                    } catch (Exception e) {
                        // Any failure while reading the JSON or the CID is handled as a close, so
                        // the dialog never stays up on bad data.
                        isClosedCircle = true;
                        if (mTimer != null) {
                            mTimer.cancel();
                        }
                        closeCircleProgress();
                    }
                } else {
                    // An empty or missing string is the close signal. Setting isClosedCircle to
                    // true means that a timeout already posted to the handler only closes the
                    // dialog and reports nothing.
                    isClosedCircle = true;
                    closeCircleProgress();
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Opens the dialog on the top activity of PbActivityStack rather than on mActivity, and arms
     * one 10-second timeout for nReservid. A second call replaces both the dialog and the pending
     * timeout.
     */
    public void showCircleProgress(final int owner, final int receiver, final int nReservid) {
        closeCircleProgress();

        if (mProgress == null) {
            mProgress = new Dialog(PbActivityStack.getInstance().currentActivity(), R.style.AlertDialogStyle);
            mProgress.setContentView(R.layout.pb_send_loading);
            mProgress.setCancelable(false);
        }

        mProgress.show();

        // Cancelling the previous timer drops its scheduled task, so only the newest call can time
        // out.
        if (mTimer != null) {
            mTimer.cancel();
        }
        final Timer timer = new Timer();
        mTimer = timer;
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so the work is posted to mHandler and
                // the dialog and fields are touched on the handler's thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A runnable posted by a timer that has since been replaced stops here, so
                        // it cannot close a newer dialog or report a stale id.
                        if (mTimer != timer) {
                            return;
                        }
                        // The flag is still false only when no close message arrived within the 10
                        // seconds.
                        if (!isClosedCircle) {
                            closeCircleProgress();

                            //服务端超时码(-1)
                            mHandler.dispatchNetMsg(-1, owner, receiver, nReservid);
                            mTimer.cancel();
                        } else {
                            closeCircleProgress();
                            mTimer.cancel();
                        }
                    }
                });
            }
        }, 10000);
    }

    /**
     * Does nothing when there is no dialog or it is not showing. Otherwise it cancels and
     * dismisses the dialog and drops the reference.
     */
    public void closeCircleProgress() {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.cancel();
            mProgress.dismiss();
            mProgress = null;
        }
    }

}
