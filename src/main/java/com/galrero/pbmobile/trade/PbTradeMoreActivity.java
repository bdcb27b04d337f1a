/*
 * Hosts an H5 page in a web view, loaded from the Intent's "url" extra through PbEngine, which is
 * registered as the JavaScript bridge "pbE". onPreCreated sets the layout, then initView finds the
 * web view and initData builds the engine and loads the page. While the activity is in the
 * foreground, its handler receives trade replies from PbJYDataManager. handleMessage passes
 * selected replies to the page's JS "callback", and for message 504 shows a dialog asking the user
 * to log in again. Back first walks the web history.
 */
package com.galrero.pbmobile.trade;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.galrero.h5browser.engine.impl.PbEngine;
import com.galrero.h5browser.view.PbWebView;
import com.galrero.pbmobile.PbHybridBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbWebChromeClient;
import com.galrero.pbmobile.utils.PbJSUtils;
import com.galrero.pbmobile.utils.PbTradeLogoutUtils;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.theme.PbThemeManager;

import net.minidev.json.JSONObject;

public class PbTradeMoreActivity extends PbHybridBaseActivity {
    private String jumpUrl;
    /**
     * Stays true until the first onResume, so the page loaded by initData is not reloaded straight
     * away; every later resume reloads it.
     */
    private boolean bIsFirstCreated = true;

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        // The layout must be set before initView looks up the web view.
        setContentView(R.layout.pb_public_webview_activity);
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPbEngine.setOwnerAndReceiver(mOwner, mReceiver);
        mPbWebView.onPageShow();
        if (!bIsFirstCreated) {
            mPbWebView.doReload();
        }
        bIsFirstCreated = false;
        // The handler is registered only between onResume and onPause, so trade replies are not
        // routed here while the activity is paused.
        PbJYDataManager.getInstance().setHandler(mHandler);
        setNavTitleAndColor();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPbWebView.onPageHide();
        PbJYDataManager.getInstance().setHandler(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mPbWebView) {
            mPbWebView.removeAllViews();
            mPbWebView.destroy();
        }
    }

    private void initView() {
        mPbWebView = (PbWebView) findViewById(R.id.pbwv);
        mPbWebView.setBackgroundColor(PbThemeManager.getInstance().getColorById
                ("c_4_1"));
        mPagerId = 902105;
        mBaseHandler = mHandler;
    }

    private void initData() {
        mOwner = 902105;
        mReceiver = 902105;
        // mOwner and mReceiver must be set before the engine is built, since both are passed to
        // it.
        mPbEngine = new PbEngine(mOwner, mReceiver, mHandler, this);
        mPbWebView.addJsBridge(mPbEngine, "pbE");
        mPbWebView.setHQListener(mHQlistenerH5);
        mPbWebView.setWebChromeClient(new PbWebChromeClient(this));
        loadTradeH5();
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle data = msg.getData();
        int moduleId = 0;
        int reservId = 0;
        int functionNo = 0;
        int size = 0;
        JSONObject jData = null;
        moduleId = data.getInt("moduleId");
        reservId = data.getInt("reservId");
        functionNo = data.getInt("functionNO");
        size = data.getInt("size");
        // All bundle values are read before the switch; unset ints default to 0, and jData may be
        // null.
        jData = (JSONObject) data.getSerializable("jData");

        switch (msg.what) {
            case 504:
                // Non-cancelable dialog whose only button logs out through procLogout(false,
                // true).
                new PbAlertDialog(PbTradeMoreActivity.this)
                        .builder().setTitle
                        ("提示").setMsg("在线时间超时，请重新登录").setCancelable(false).setCanceledOnTouchOutside
                        (false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PbTradeLogoutUtils.procLogout(false, true);
                            }
                        })
                        .show();
                break;
            case 1002:
                // Only module 90002 with functions 56004, 56005, 56006 or 56014 is forwarded, as a
                // JSON string with moduleId, reservId, functionNO, size and jData.
                if (moduleId == 90002) {
                    switch (functionNo) {
                        case 56004:
                        case 56005:
                        case 56006:
                        case 56014:
                            JSONObject poolValue = new JSONObject();
                            poolValue.put("moduleId", moduleId);
                            poolValue.put("reservId", reservId);
                            poolValue.put("functionNO", functionNo);
                            poolValue.put("size", size);
                            poolValue.put("jData", jData);
                            String json = poolValue.toJSONString();
                            PbJSUtils.callJsOnUiThread(mPbWebView, "callback", json);
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    private void loadTradeH5() {
        Intent intent = getIntent();
        jumpUrl = intent.getStringExtra("url");
        // The raw extra goes through parseUrl before loading; a missing extra passes null.
        String loadUrl = mPbEngine.parseUrl(jumpUrl);
        // The load runs 50 ms later, from the web view's message queue.
        mPbWebView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPbWebView.loadUrl(loadUrl);
            }
        }, 50);
    }

    public boolean canGoBack(){
        if(mPbWebView != null && mPbWebView.canGoBack()){
            return true;
        }
        return false;
    }

    public void goBack(){
        if(mPbWebView != null){
            mPbWebView.goBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the web history while there is any, and only then falls through to
        // the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && canGoBack()) { //表示按返回键
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 设置状态栏颜色
     */
    private void setNavTitleAndColor(){
        PbUser mUser = PbJYDataManager.getInstance().getCurrentUser();
        if(mUser == null){
            return;
        }
        // The status bar colour changes only when the current user asks for it; with no user it is
        // left as is.
        if(mUser.needChangeNavColor()){
            setStatusBarColor(mUser.getNodeNavColor());
        }
    }
}
