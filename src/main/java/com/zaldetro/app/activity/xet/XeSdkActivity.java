/*
 * Hosts an embedded XiaoEWeb shop page inside a UIViewBase screen and keeps the page's login in
 * step with the app account. InitView inflates the layout once and builds the web view onto
 * web_layout, loading the configured home page. It then runs the login sync and registers the JS
 * bridge listener. Every login path goes through login, which encrypts an account string, asks
 * CczqCCHelp for a token and hands that token to the web view through sync. The static xetSetting
 * is shared by all instances and supplies the home page, app credentials and a login flag, while
 * lifecycle callbacks forward resume, pause and destroy to the web view.
 */
package com.zaldetro.app.activity.xet;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.zaldetro.app.model.CCInfo;
import com.zaldetro.app.model.TdxInfo;
import com.zaldetro.app.thirdlib.CczqAccountHelp;
import com.zaldetro.app.thirdlib.CczqCCHelp;
import com.zaldetro.app.thirdlib.CczqTdxHelp;
import com.zaldetro.app.util.AesUtils;
import com.zaldetro.app.util.LogUtils;
import com.zaldetro.app.util.ToastUtil;
import com.syvitix.Android.TdxApp;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.androidCCZQ.R;
import com.xiaoe.shop.webcore.core.XEToken;
import com.xiaoe.shop.webcore.core.XiaoEWeb;
import com.xiaoe.shop.webcore.core.bridge.JsBridgeListener;
import com.xiaoe.shop.webcore.core.bridge.JsCallbackResponse;

public class XeSdkActivity extends UIViewBase {

    private XiaoEWeb xiaoEWeb;
    private View mainView;
    private Context context;

    /**
     * Shared across instances and replaceable through setXetSetting; it is read when the view is
     * built and on every login, so a replacement takes effect the next time those run.
     */
    private static XetSetting xetSetting = new XetSetting();

    public static XetSetting getXetSetting() {
        return xetSetting;
    }

    public static void setXetSetting(XetSetting xetSetting) {
        XeSdkActivity.xetSetting = xetSetting;
    }

    /**
     * The context is kept because initView casts it to Activity to build the web view, so callers
     * must pass an Activity.
     */
    public XeSdkActivity(Context mContext) {
        super(mContext);
        context = mContext;
    }

    @Override
    public View InitView(Handler winHandle, Context mContext) {
        super.InitView(winHandle, mContext);

        //加载布局
        if (mainView == null) {
            // The layout is inflated only on the first call and reused afterwards, while initView
            // still rebuilds the web view on every call.
            mainView =  LayoutInflater.from(mContext).inflate(R.layout.activity_xet_web, null);
        }
        initView();
        initEvent();
        SetShowView(mainView);
        return mainView;
    }

    @Override
    public void ExitView() {
        super.ExitView();
        LogUtils.d("test ExitView");
        // The order matters: sync state is cleared first, then the web view is destroyed, and then
        // the web user is logged out through the application context.
        xiaoEWeb.syncNot();//退出同步标记
        xiaoEWeb.onDestroy();
        XiaoEWeb.userLogout(TdxApp.getContext());
    }

    @Override
    public void vitualExitView() {
        super.vitualExitView();
        LogUtils.d("test vitualExitView");
    }

    @Override
    public void tdxActivity() {
        super.tdxActivity();
        LogUtils.d("test tdxActivity");
    }

    @Override
    public void tdxReActivity() {
        super.tdxReActivity();
        LogUtils.d("test tdxReActivity");
        // Resume here and pause below are forwarded so the web view follows the host screen's
        // visibility.
        xiaoEWeb.onResume();
    }

    @Override
    public void tdxUnActivity() {
        super.tdxUnActivity();
        LogUtils.d("test tdxUnActivity");
        xiaoEWeb.onPause();
    }

    @Override
    public void tdxReStartActivity() {
        super.tdxReStartActivity();
        LogUtils.d("test tdxReStartActivity");
    }

    private void initView() {
        RelativeLayout titleImgLeft = (RelativeLayout) mainView.findViewById(R.id.titleImgLeft);
        TextView titleTV = (TextView) mainView.findViewById(R.id.titleTV);
        titleTV.setText(R.string.cczq_investor);
        titleImgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.d("test back=" + xiaoEWeb.canGoBack() + xiaoEWeb.getUrl());
                // Back navigates inside the web history unless the page is already the home page;
                // on the home page, or with no history, control returns to the parent screen. For
                // example, after opening one item from home, canGoBack is true and the URL
                // differs, so handlerBack runs. Back on home, the URL equals getHomePage, so the
                // screen is left.
                if (xiaoEWeb.canGoBack() && !TextUtils.equals(xiaoEWeb.getUrl(), xetSetting.getHomePage())) {
                    xiaoEWeb.handlerBack();
                } else {
                    CczqTdxHelp.tdxFuncCall("ReturnToSuperior", "ReturnToSuperior", "", null);
                }
            }
        });
        RelativeLayout web_layout = (RelativeLayout) mainView.findViewById(R.id.web_layout);
        // A web view from an earlier InitView call is destroyed before a new one replaces it, so
        // repeated builds do not leave an old instance alive.
        if (xiaoEWeb != null) {
            xiaoEWeb.onDestroy();
        }
        // This cast throws ClassCastException if the constructor received a context that is not an
        // Activity.
        xiaoEWeb = XiaoEWeb.with((Activity) context)
                .setWebParent(web_layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultUI()
                .useDefaultTopIndicator(context.getResources().getColor(com.syvitix.tdxhq.R.color.colorPrimaryDark))
                .buildWeb()
                .loadUrl(xetSetting.getHomePage());
    }

    private void initEvent() {
        //是否同步登录，否则防止多用户问题重新登录
        LogUtils.d("test 3=" + CczqAccountHelp.getInstance().getAccountModel().isLogin() + xetSetting.isLogin());
        // A logged-in app account supplies its account number. Otherwise, if the shared setting
        // reports no login, a device-derived guest identity is used. If neither holds, no login is
        // attempted here.
        if (CczqAccountHelp.getInstance().getAccountModel().isLogin()) {
            login(CczqAccountHelp.getInstance().getAccountModel().getAccountNo());
        } else if (!xetSetting.isLogin()) {//退出状态，并且没有登录，那么解决方案为，设置默认游客登录登录的缓存用户
            // Falls back to ANDROID_ID when the hardware serial is reported as unknown.
            String serial = Build.UNKNOWN.equals(Build.SERIAL) ? Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) : Build.SERIAL;
            // Example: brand Foo, model Bar X, release 12 and serial abc give Foo_Bar X_12_abc,
            // and removing spaces yields Foo_BarX_12_abc.
            String user = Build.BRAND + "_" + Build.MODEL + "_" + Build.VERSION.RELEASE + "_" + serial;
            login(user.replaceAll(" ", ""));//保证不能有空格
        }
        //交互监听
        xiaoEWeb.setJsBridgeListener(new JsBridgeListener() {
            @Override
            public void onJsInteract(int code, JsCallbackResponse response) {
                LogUtils.d("test 1=" + code + response.getResponseData());
                // Code 1 shows the page's data as a toast. Code 2 is a login request from the
                // page, answered by syncing the current account or, if none is logged in, by
                // opening the app login and syncing after it succeeds. Other codes are ignored.
                switch (code) {
                    case 1:
                        Toast.makeText(context, response.getResponseData(), Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        LogUtils.d("test 2=" + CczqAccountHelp.getInstance().getAccountModel().isLogin());
                        if (CczqAccountHelp.getInstance().getAccountModel().isLogin()) {
                            login(CczqAccountHelp.getInstance().getAccountModel().getAccountNo());
                        } else {
                            // The listener's flag reports success; on failure only a toast appears
                            // and no sync is attempted.
                            CczqAccountHelp.getInstance().callLogin("", new CczqAccountHelp.LoginListener() {
                                @Override
                                public void onLoginListener(String message, boolean flag) {
                                    if (flag) {
                                        login(CczqAccountHelp.getInstance().getAccountModel().getAccountNo());
                                    } else {
                                        ToastUtil.show(R.string.login_failed);
                                    }
                                }
                            });
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    //登录
    private void login(String account) {
        // The account is AES-encrypted and then sent as the login credential, together with the
        // app id, secret, grant type and client id from xetSetting.
        String encrypt = AesUtils.encrypt(account, "YOUR_AES_KEY");
        CczqCCHelp.xetLogin(xetSetting.getAppId(), xetSetting.getSecretKey(), xetSetting.getGrantType(), encrypt, xetSetting.getClientId(), new tdxWebViewCtroller.tdxSendCallBackListener() {
            @Override
            public void onRecData(String tdxMark, String tdxFuncName, int nErrorFlag, String tdxResult) {
                LogUtils.d("test 4", "tdxMark=" + tdxMark + ",tdxFuncName=" + tdxFuncName + ",nErrFlag=" + nErrorFlag);
                TdxInfo tdxInfo = CczqTdxHelp.transferResponse(tdxMark, tdxFuncName, nErrorFlag, tdxResult);
                // Success needs a zero error flag, at least one result row and a response code of
                // "0". Any other outcome, including a non-zero code, falls through to the failure
                // toast.
                if (tdxInfo.getErrorFlag() == 0 && tdxInfo.getNum() > 0) {
                    CCInfo ccInfo = CczqCCHelp.handleResponse(tdxInfo);
                    if (ccInfo.getCode().equals("0")) {
                        JSONObject jsonObject = ccInfo.getData();
                        // The token key and value from the response data become the XEToken passed
                        // to sync.
                        XEToken xeToken = new XEToken(jsonObject.getString("token_key"), jsonObject.getString("token_value"));
                        //同步appToken，实现登录
                        xiaoEWeb.sync(xeToken);
                        // Returning here skips the failure toast below.
                        return;
                    }
                }
                ToastUtil.show(R.string.login_failed);
            }
        });
    }

    // 处理返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.d("keyCode=" + keyCode + "," + event);
        // Key events go to the web view first; only keys it does not consume reach the base class.
        if (xiaoEWeb.handlerKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
