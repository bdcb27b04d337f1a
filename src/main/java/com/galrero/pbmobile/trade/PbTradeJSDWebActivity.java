/*
 * Opens the user's trade settlement statement as a web page reached through a POST login. It first
 * sends a trade-module request with function 6026. The matching reply on handleMessage supplies
 * login fields, which are URL-encoded into a form body and posted to the configured address, or to
 * H5_JYJSD_URL when none is configured. A 30-second one-shot timer posts TIMEOUT while the request
 * is pending, and mProgress covers first the request and then the page load. JavaScript confirm
 * and alert dialogs from the page are shown through PbAlertDialog, and the back key only walks web
 * history.
 */
package com.galrero.pbmobile.trade;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.h5browser.engine.impl.PbEngine;
import com.galrero.h5browser.view.PbWebView;
import com.galrero.pbkit.PbKitMain;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbmobile.PbHybridBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.tradeModule.PbTradeRequestService;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.cloudtrade.httputils.PbHttpUtils;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.Timer;
import java.util.TimerTask;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * 交易结算单界面
 */
public class PbTradeJSDWebActivity extends PbHybridBaseActivity implements View.OnClickListener {
    /**
     * Message code for the timeout, distinct from the reply code 1000.
     */
    private static final int TIMEOUT = -1;
    /**
     * Fallback address, used only when the trade config returns a null or empty statement URL.
     */
    private static final String H5_JYJSD_URL = "https://investorservice.cfmmc.com/loginByKey.do";

    /**
     * Request number from WTRequest; replies with another requestNO are ignored.
     */
    private int nRequestCode;
    private Dialog mProgress;
    private Timer mTimer;
    /**
     * Form body bytes built from the reply and handed to postUrl.
     */
    private byte[] mPostResults;
    /**
     * Holder filled by queryModule; its mModuleObj is cast to PbTradeRequestService.
     */
    private PbModuleObject mTrade;
    private TextView mTvTitle;
    private Button btn_jyjsd;

    PbAlertDialog mErrorDialog;
    
    @Override
    public void onPreCreated() {
        super.onPreCreated();
        setContentView(R.layout.pb_trade_jsdweb_activity);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initView();
        // Progress is shown before initData, so it covers the request from its start.
        showProgress();
        initData();
        initViewColors();
    }

    private void initViewColors(){
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.ind_qa_sys_title, "c_2_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_public_head_middle_name, "c_1_4");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.ll_jsdweb, "c_4_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.btn_trade_jyjsd, "c_1_4");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.btn_trade_jyjsd, "c_6_3");
    }
    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_public_head_middle_name);
        mTvTitle.setText(getApplicationContext().getString(R.string.IDS_JiaoYiJieSuanDan));
        mTvTitle.setVisibility(View.VISIBLE);
        mPbWebView = findViewById(R.id.pbwv_trade_jsd);
        btn_jyjsd = findViewById(R.id.btn_trade_jyjsd);
        btn_jyjsd.setOnClickListener(this);
        btn_jyjsd.setEnabled(false);
    }

    /**
     * The engine receives mHandler, and the bridge exposes it to page scripts under the name
     * "pbE". The timer starts before the request. If there is no current user, no request goes
     * out, and the 30-second timeout is what ends the screen with an error.
     */
    private void initData() {
        mPagerId = 802309;
        mBaseHandler = mHandler;
        mPbEngine = new PbEngine(mOwner, mReceiver, mHandler, this);
        mPbWebView.addJsBridge(mPbEngine, "pbE");
        mPbWebView.setHQListener(mHQlistenerH5);
        mPbWebView.setWebChromeClient(new MyWebChromeClient(this));

        startTimer();
        sendJYJSDMsg();
    }

    private void startTimer(){
        stopTimer();
        // one-shot timeout for the statement request
        final Timer timer = new Timer();
        mTimer = timer;
        // 30 * 1000 ms gives the request 30 seconds before TIMEOUT is posted to mHandler from the
        // Timer thread.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The local is used because stopTimer, also called from onDestroy, may already
                // have cleared mTimer.
                timer.cancel();
                Message msg = new Message();
                msg.what = TIMEOUT;
                mHandler.sendMessage(msg);
            }
        }, 30 * 1000);
    }

    private void stopTimer(){
        if (mTimer != null)
            mTimer.cancel();
        mTimer = null;
    }

    @Override
    protected void onDestroy(){
        // The timer is stopped first so it cannot post TIMEOUT to a finished screen; the web view
        // is then emptied of child views and destroyed.
        stopTimer();
        super.onDestroy();
        if(mPbWebView!=null){
            mPbWebView.removeAllViews();
            mPbWebView.destroy();
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
    }

    @Override
    public void handleMessage(Message msg){
        Bundle bundle = msg.getData();
        bundle.getInt("size");
        bundle.getLong("errorCode");
        bundle.getInt("isLastPack");
        bundle.getInt("moduleId");
        int functionNo = bundle.getInt("functionNO");
        bundle.getInt("reservId");
        int requestNo = bundle.getInt("requestNO");
        JSONObject jData = (JSONObject)bundle.getSerializable("jData");
        switch (msg.what) {
            case TIMEOUT: {
                // The dialog's OK finishes the activity; this screen makes no confirmation call.
                closeProgress();
                showErrorDialog("加载失败，请稍后查询！");
            }
            break;
            case 1000: {
                if (nRequestCode == requestNo) {
                    if (functionNo == 6026) {
                        stopTimer();
                        closeProgress();
                        // The button is enabled as soon as the reply arrives, whether or not the
                        // reply carries an error.
                        btn_jyjsd.setEnabled(true);
                        String strErrorCode = (String) jData.get("1");
                        String strInfo = "加载失败，请稍后查询！";
                        // Field "1" holds the error code, and a negative value means failure; a
                        // non-empty field "2" replaces the default message. Example: "1"="-1" with
                        // "2"="" shows the default text.
                        if (null != strErrorCode && PbSTD.StringToInt(strErrorCode) < 0) {
                            String strErrorInfo = (String) jData.get("2");
                            if(strErrorInfo != null && !strErrorInfo.isEmpty()){
                                strInfo = strErrorInfo;
                            }
                            showErrorDialog(strInfo);
                            return;
                        } else {
                            // Login fields come from the first row of "data" under keys 444, 490,
                            // 491 and 492. A missing key becomes the text "null" through
                            // String.valueOf. Example body:
                            // companyID=A&userid=B&keyid=C&passwd=D&pcompinfo=PB&productinfo=SDS&productversion=V1.1.1.
                            JSONArray data = (JSONArray) jData.get("data");
                            // A missing or empty row set, or a null first row, ends in the error
                            // dialog with the default message.
                            if (data != null && data.size() > 0) {
                                JSONObject packet = (JSONObject) data.get(0);
                                if (packet != null) {
                                    String params = "companyID=" + PbHttpUtils.urlEncode(packet.get("444")) +
                                            "&userid=" + PbHttpUtils.urlEncode(packet.get("490")) +
                                            "&keyid=" + PbHttpUtils.urlEncode(packet.get("491")) +
                                            "&passwd=" + PbHttpUtils.urlEncode(packet.get("492")) +
                                            "&pcompinfo=PB" +
                                            "&productinfo=SDS" +
                                            "&productversion=V1.1.1";
                                    try {
                                        mPostResults = null;
                                        try {
                                            // getBytes() uses the platform default charset. Values
                                            // are URL-encoded as UTF-8 before they are joined.
                                            mPostResults = params.getBytes();
                                            // Any exception while converting the body or starting
                                            // the load closes progress and shows the default
                                            // error.
                                            loadPostH5Page();
                                        } catch (Exception e) {
                                            closeProgress();
                                            showErrorDialog(strInfo);
                                        }
                                    } catch (Exception e) {
                                        closeProgress();
                                        showErrorDialog(strInfo);
                                    }
                                } else {
                                    closeProgress();
                                    showErrorDialog(strInfo);
                                }
                            } else {
                                closeProgress();
                                showErrorDialog(strInfo);
                            }
                        }
                    }
                }
            }
            break;
        }
    }        

    public void showErrorDialog(String msg) {
        if (mErrorDialog != null) {
            mErrorDialog.dismiss();
        } else {
            mErrorDialog = new PbAlertDialog(this).builder();
        }
        mErrorDialog.clear();
        mErrorDialog.setTitle("提示")
                .setMsg(msg)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("确定", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PbTradeJSDWebActivity.this.finish();
                    }
                }).show();
    }

    /**
     * Sends nothing when there is no current user. The trade module is looked up afresh on each
     * call, bid comes from the user's getCid, and the returned request number is kept for matching
     * the reply.
     */
    private void sendJYJSDMsg() {
        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        if (user != null) {
            int bid = PbJYDataManager.getInstance().getCurrentUser().getCid();
            mTrade = new PbModuleObject();
            PbKitMain.getInstance().queryModule("PbModuleTrade", 0, mTrade);//初始化交易模块
            nRequestCode = ((PbTradeRequestService) mTrade.mModuleObj).WTRequest(mPagerId, mPagerId, bid, 6026, "");
        }
    }

    /**
     * Reopens progress for the page load. The client is installed before postUrl so that the first
     * load's callbacks reach it. onPageFinished closes progress and enables the button, while
     * onReceivedError shows the error dialog, whose OK finishes the activity.
     */
    private void loadPostH5Page() {
        showProgress();
        mPbWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                closeProgress();
                btn_jyjsd.setEnabled(true);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                closeProgress();
                showErrorDialog("加载失败，请稍后查询！");
            }
        });

        // A null or empty config value falls back to H5_JYJSD_URL.
        String url = PbTradeConfigJson.getInstance().getFutureJsdUrl();
        if (url == null || url.isEmpty()) {
            url = H5_JYJSD_URL;
        }
        mPbWebView.postUrl(url, mPostResults);
        // Turns on zoom support and the built-in zoom controls for the statement page.
        WebSettings webSettings = mPbWebView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
    }

    /**
     * Used by onKeyDown; returns false when there is no web view.
     */
    public boolean canGoBack() {
        if (mPbWebView == null) {
            return false;
        }
        return mPbWebView.canGoBack();
    }

    public void goBack() {
        if (mPbWebView != null) {
            mPbWebView.goBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back steps through web history when it can and is always consumed, so it never closes
        // the screen; only the button or an error dialog does that.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (canGoBack()) {
                goBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Closes the screen only; unlike the text statement screen, nothing is confirmed here.
        if (v.getId() == R.id.btn_trade_jyjsd) {
            finish();
        }
    }

    /**
     * Replaces the WebView's own JavaScript dialogs with PbAlertDialog. Each handler returns true
     * and its dialog cannot be cancelled, so the page's script stays blocked until a button calls
     * confirm or cancel on the JsResult.
     */
    class MyWebChromeClient extends WebChromeClient{
        private Context mContext;
        public MyWebChromeClient(Context context){
            mContext = context;
        }
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result){
            PbAlertDialog mPbAlertDialog = new PbAlertDialog(mContext).builder()
                    .setTitle("提示")
                    .setMsg(message)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            result.confirm();
                        }
                    })
                    .setNegativeButton("取消", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            result.cancel();
                        }
                    });

            mPbAlertDialog.show();
            return true;
        }
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // An alert has only a confirm button; result.confirm releases the waiting page script.
            PbAlertDialog mPbAlertDialog = new PbAlertDialog(mContext).builder()
                    .setTitle("提示")
                    .setMsg(message)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            result.confirm();
                        }
                    });

            mPbAlertDialog.show();
            return true;
        }
    }

    @Override
    protected void showProgress() {
        closeProgress();
        if(mProgress == null){
            mProgress = new Dialog(this, R.style.ProgressDialogStyle);
            mProgress.setContentView(R.layout.pb_list_loading);
            mProgress.setCancelable(true);
        }
        mProgress.show();
    }

    @Override
    protected void closeProgress() {
        // Nulls mProgress after dismissing, so the next showProgress builds a new dialog.
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.cancel();
            mProgress.dismiss();
            mProgress = null;
        }
    }
}
