/*
 * A WebView for the app's H5 trading pages: every constructor runs init, which enables JavaScript,
 * file and DOM storage, geolocation and a custom user agent, and registers a password-verification
 * callback. The inner client routes each navigation: pobo links go to native, goBack and close
 * URLs control history and the activity, a disabled view blocks loads, and FLAG_SECURE is set or
 * cleared by matching URLs against a list of login and password patterns. A PbEngine attached
 * through addJsBridge supplies the JS bridge and the tool used for native jumps. onPageShow,
 * onPageHide and the callback methods push state back into the page through javascript: URLs.
 */
package com.galrero.h5browser.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.h5browser.engine.impl.PbEngine;
import com.galrero.pbkit.config.system.PbCommonConfigJson;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbkit.hq.PbHQListener;
import com.galrero.pbmobile.home.PbBaseMainActivity;
import com.galrero.pbmobile.sdk.PbZjmmVerifyCallBack;
import com.galrero.pbmobile.sdk.utils.PbSdkData;
import com.galrero.pbmobile.startup.PbStartupActivity;
import com.galrero.pbmobile.utils.PbSaveImageUtils;
import com.galrero.pbmobile.utils.PbScreenLongLightUtils;
import com.galrero.pbmobile.utils.PbSensorDataMonitor;
import com.galrero.pbmobile.utils.rxpermissions2.RxPermissions;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbXingYeManager;

import net.minidev.json.JSONObject;

import java.lang.ref.WeakReference;

public class PbWebView extends WebView {

    /**
     * Static, so one value is shared by every instance; it is overwritten on each intercepted
     * navigation with whether the URL contains goback=0, and is not read inside this class.
     */
    public static boolean mShouldFinish = false;

    /**
     * Set true on the first onPageFinished and never reset here, so it stays true across later
     * navigations.
     */
    protected boolean isInitialed;
    private PbOnPageStarted onPageStartListener;
    private PbOnPageFinished onPageFinishListener;
    /**
     * Copied onto the tool only when a pobo URL is intercepted and the tool has no listener of its
     * own yet.
     */
    private PbWebViewTool.PbOnLoadUrlWithPageIdListener mOnLoadUrlWithPageIdListener;

    /**
     * The constructor context cast to Activity; init throws ClassCastException for any other
     * context, before any setting is applied.
     */
    private Activity mActivity;
    /**
     * Null until addJsBridge receives a non-null engine together with a non-empty URL.
     */
    private PbEngine mPbEngine;

    /**
     * Added to the quote controller in onPageShow and removed in onPageHide, so quote updates
     * reach the page only while it is shown.
     */
    private PbHQListener mPbHQListener = null;
    /**
     * When false, shouldOverrideUrlLoading refuses every URL; only the 800001 case leads anywhere,
     * to the auth page.
     */
    public boolean isEnable = true;
    public PbWebViewClient pbWebViewClient;

    /**
     * Called with the URL from onPageStarted, after the FLAG_SECURE check.
     */
    public interface PbOnPageStarted {
        void onPageStarted(String url);
    }

    /**
     * Receives the document title, not the URL, after each finished load.
     */
    public interface PbOnPageFinished {
        void onPageFinished(String title);
    }

    public PbWebView(Context context) {
        super(context);
        init(context);
    }

    public PbWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public PbWebView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init(context);
    }

    public void setOnPageStartListener(PbOnPageStarted onPageStartListener) {
        this.onPageStartListener = onPageStartListener;
    }

    public void setOnPageFinishListener(PbOnPageFinished onPageFinishListener) {
        this.onPageFinishListener = onPageFinishListener;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public PbWebViewClient getPbWebViewClient() {
        return pbWebViewClient;
    }

    private void init(final Context context) {
        mActivity = (Activity) context;

        // The flag comes from common config and is applied before any client or setting.
        setDebuggingEnabled(PbCommonConfigJson.getInstance().getPoboWebviewDebugEnable());
        setWebChromeClient(new PbWebChromeClient());
        // Kept in a field so getPbWebViewClient returns the same client the view actually uses.
        pbWebViewClient = new PbWebViewClient();
        setWebViewClient(pbWebViewClient);
        setHorizontalScrollBarEnabled(false);//滚动条水平
        setVerticalScrollBarEnabled(true); // 竖直
        requestFocusFromTouch();

        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setDisplayZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setNeedInitialFocus(true);//当webview调用requestFocus时为webview设置节点
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//允许js弹出窗
        webSettings.setLoadsImagesAutomatically(true);
        // Fixed at 100 percent so the system font-size setting does not scale page text.
        webSettings.setTextZoom(100);
        if (Build.VERSION.SDK_INT >= 21) {// 允许https页面加载http内容
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不加载缓存内容
        webSettings.setDomStorageEnabled(true); //允许使用DOM

        webSettings.setDatabaseEnabled(true);
        // A private app directory named database, reused as the geolocation database path.
        String databasePath = context.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        //支持地理位置
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(databasePath);
        String userAgent = webSettings.getUserAgentString();
        String cusAgent = PbGlobalData.getInstance().getUserAgent();
        // Appends the global custom agent once; the contains check prevents a second suffix if the
        // agent already carries it. Example: default "A" with custom "B" becomes "A B".
        if (!TextUtils.isEmpty(cusAgent) && !userAgent.contains(cusAgent)) {
            userAgent = userAgent + " " + cusAgent;
            webSettings.setUserAgentString(userAgent);
        }
        // Long press starts disabled: the listener consumes the press, so no context menu or image
        // save appears.
        procLongClick(context, false);
        PbSensorDataMonitor.showUpWebView(this, false, true);
        
        //设置密码校验的回调处理
        PbSdkData.getInstance().setPbZjmmVerifyCallBack(createZjmmCallback(this));

    }

    /**
     * 处理长按的动作
     */
    public void procLongClick(final Context context, final boolean enable) {
        // The listener captures enable, so calling this again is the only way to switch modes.
        setLongClickable(enable);
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Enabled: offers image saving and returns false so default long-press handling
                // still runs; disabled: returns true to consume the event.
                if (enable) {
                    procLongClickSaveImage(context);
                    return false;
                } else {
                    return true;
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public boolean isPageInitialed() {
        return isInitialed;
    }

    //长按保存图片
    private void procLongClickSaveImage(Context context) {
        // RxPermissions needs a FragmentActivity, so other contexts skip saving entirely.
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        FragmentActivity activity = (FragmentActivity) context;
        HitTestResult result = getHitTestResult();
        // Only image hits proceed; the hit result is read here, at press time, and its extra
        // string is later handed unchanged to the save utility.
        if (result.getType() == HitTestResult.IMAGE_TYPE || result.getType() == HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            String[] permissions = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            RxPermissions rxPermissions = new RxPermissions(activity);
            // Once the combined storage permission request reports back, a one-item menu offers
            // saving to the gallery.
            rxPermissions.requestEachCombined(permissions).subscribe(permission -> {
                new AlertDialog.Builder(activity)
                        .setItems(new String[]{"保存图片到相册"}, (dialog, which) -> {
                            String title = result.getExtra();
                            // The save runs on a new thread so its work stays off the main thread.
                            new Thread(() -> {
                                PbSaveImageUtils.saveImage(activity, title);
                            }).start();
                        })
                        .show();
            });
        }
    }

    //-----------------------------------------------------------------
    private class PbWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is swallowed: returning true keeps the WebView from loading it.
            if (url == null || url.length() == 0) {
                return true;
            }

            // Recorded for every non-empty URL before any other routing, including URLs later
            // blocked or handed to native.
            if (url.contains("goback=0")) {
                mShouldFinish = true;
            }else{
                mShouldFinish = false;
            }

            // Only when screen-capture protection is on. pobo URLs never match; others matching
            // any pattern, e.g. one containing login, get FLAG_SECURE, and all the rest clear it.
            // onPageStarted and onPageFinished repeat the check because loads started by loadUrl
            // do not pass through this method.
            if (PbScreenLongLightUtils.isActivityScreenCapture()) {
                if (!url.startsWith("pobo") && (url.contains("option-bk.html")
                        || url.contains("future-bank-balance.html")
                        || url.contains("gold-bk.html")
                        || url.contains("spot-bk.html")
                        || url.contains("reg-one.html") || url.contains(
                        "freeLogin") || url.contains("login")
                        || url.contains("password")
                        || url.contains("Password") || url
                        .contains("busiType=MH029") || url
                        .contains("editpwd") || url
                        .contains("reg/index.html") || url
                        .contains("stock-bk.html")
                        || url.contains("option-in.html")
                        || url.contains("option-out.html") || url
                        .contains("option-bk.html")
                        || url.contains("stock-in.html") || url
                        .contains("stock-out.html"))) {
                    mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                } else {
                    mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
            }
            // In author-login mode any URL containing appcallback is consumed and not loaded; its
            // query goes to native, e.g. x/appcallback?code=1 sends code=1, and a URL without ?
            // sends an empty string.
            if (PbXingYeManager.getInstance().useAuthorLogin()) {
                String parameter = "";
                PbLog.d("AuthorLogin", "pbwebview shouldOverrideUrlLoading: url=" + url);
                if (url != null && url.contains("appcallback")) {
                    // The ? is escaped because split takes a regex; only the text between the
                    // first and second ? is kept.
                    String[] split = url.split("\\?");
                    if (split != null && split.length > 1) {
                        parameter = split[1];
                    }
                    PbLog.d("AuthorLogin", "pbwebview sendMessageToNative: params=" + parameter);
                    if(mPbEngine != null) {
                        mPbEngine.SYS().sendMessageToNative("Pbkey_H5_Xing_Ye_Auth_Login", parameter);
                    }
                    return true;
                }
            }

            // A disabled view loads nothing, since every branch returns true; URLs without 800001
            // only send a no-permission notice to native, and only when an engine is attached.
            if (!isEnable) {
                if (mWebViewTool == null) {
                    mWebViewTool = new PbWebViewTool(mActivity, mPbEngine);
                }
                if (url.contains(PbSTD.IntToString(800001))) {//功能号是800001，则跳转证券认证
                    PbGlobalData.getInstance().mStrJumpUrlAfterCloudCertify = "";//防止造成影响，清空之前保存的数据
                    mWebViewTool.jumpToAuthH5(mActivity, 800001, url);
                    return true;
                } else {
                    if (mPbEngine != null) {
                        mWebViewTool.sendMessageToNative("PbKey_Home_isVisitor", "当前账号无此权限");
                    }
                }
                return true;
            }
            // pobo URLs are handed to the tool for a native jump; the page-id listener is copied
            // only if the tool lacks one, so a listener already on the tool is kept.
            if (url.startsWith("pobo")) {
                if (mWebViewTool == null) {
                    mWebViewTool = new PbWebViewTool(mActivity, mPbEngine);
                }
                if (mOnLoadUrlWithPageIdListener != null && mWebViewTool.getOnLoadUrlWithPageIdListener() == null) {
                    mWebViewTool.setOnLoadUrlWithPageIdListener(mOnLoadUrlWithPageIdListener);
                }
                mWebViewTool.jumpToNative(mActivity, url);
                return true;
            }

            // A URL ending in goBack steps back in history; with no history it finishes the
            // activity, except for the main and startup activities.
            if (url.endsWith("goBack")) {
                if (view.canGoBack()) {
                    view.goBack();
                } else {
                    if (!(mActivity instanceof PbBaseMainActivity)
                            && !(mActivity instanceof PbStartupActivity)) {
                        mActivity.finish();
                    }
                }
                return true;
            }

            // A URL ending in close finishes the activity whatever its type.
            if (url.endsWith("close")) {
                mActivity.finish();
                return true;
            }

            // Only URLs starting with http or containing html are loaded by the WebView; any other
            // scheme, e.g. tel:123, returns true and is dropped.
            if (url.startsWith("http") || url.contains("html")) {
                return false;
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            if (PbScreenLongLightUtils.isActivityScreenCapture()) {
                if (url.contains("option-bk.html") || url.contains("future-bank-balance.html") || url.contains("gold-bk.html") || url.contains("spot-bk.html") || url.contains("reg-one.html") || url.contains("freeLogin") || url.contains("login") || url.contains("password") || url.contains("Password") || url.contains("busiType=MH029") || url.contains("editpwd") || url.contains("reg/index.html") || url.contains("stock-bk.html") || url.contains("option-in.html") || url.contains("option-out.html") || url.contains("option-bk.html") || url.contains("stock-in.html") || url.contains("stock-out.html")) {
                    mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                } else {
                    mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
            }

            if (onPageStartListener != null) {
                onPageStartListener.onPageStarted(url);
            }
            // Network images stay blocked while the page loads and are unblocked in
            // onPageFinished, so image fetching waits until the load finishes.
            getSettings().setBlockNetworkImage(true);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            if (PbScreenLongLightUtils.isActivityScreenCapture()) {
                if (url.contains("option-bk.html") || url.contains("future-bank-balance.html") || url.contains("gold-bk.html") || url.contains("spot-bk.html") || url.contains("reg-one.html") || url.contains("freeLogin") || url.contains("password") || url.contains("Password") || url.contains("busiType=MH029") || url.contains("editpwd") || url.contains("login") || url.contains("reg/index.html") || url.contains("stock-bk.html") || url.contains("option-in.html") || url.contains("option-out.html") || url.contains("option-bk.html") || url.contains("stock-in.html") || url.contains("stock-out.html")) {
                    mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                } else {
                    mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
            }

            if (view != null) {
                if (onPageFinishListener != null) {
                    onPageFinishListener.onPageFinished(view.getTitle());
                }
                // Clearing then requesting focus puts focus back on the view after every finished
                // load.
                view.clearFocus();
                view.requestFocus();
            }
            getSettings().setBlockNetworkImage(false);
            isInitialed = true;
        }

        @Override
        public void onLoadResource(WebView webView, String s) {
            super.onLoadResource(webView, s);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load; the handler is never told to proceed.
            handler.cancel();

        }

    }

    /**
     * WebView.setWebContentsDebuggingEnabled is static, so this applies to every WebView in the
     * process, not only this one.
     */
    private void setDebuggingEnabled(boolean enable) {
        WebView.setWebContentsDebuggingEnabled(enable);
    }

    /**
     * Created lazily by whichever path needs it first and then reused; addJsBridge does not
     * replace an existing tool, so a tool built before it keeps the engine it was built with.
     */
    private PbWebViewTool mWebViewTool;

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }


    /**
     * Marks the engine hidden, stops quote delivery, reloads pages whose URL matches the
     * password-edit patterns, and finally tells the page through doShow(0).
     */
    public void onPageHide() {
        if (mPbEngine != null) {
            mPbEngine.mbPagerShow = false;
            mPbEngine.setPagerShow(false);
        }
        if (mPbHQListener != null) {
            PbHQController.getInstance().removeHQListener_H5(mPbHQListener);
        }

        if (!TextUtils.isEmpty(getUrl())
                && (getUrl().contains("busiType=MH029") || getUrl().contains(("editpwd")))) {
            reload();
        }

        loadUrl("javascript:doShow(0)");
    }

    /**
     * Counterpart of onPageHide: marks the engine shown, re-adds the quote listener and calls
     * doShow(1).
     */
    public void onPageShow() {
        if (mPbEngine != null) {
            mPbEngine.mbPagerShow = true;
            mPbEngine.setPagerShow(true);
        }
        if (mPbHQListener != null) {
            PbHQController.getInstance().addHQListener_H5(mPbHQListener);
        }
        loadUrl("javascript:doShow(1)");
    }

    public void setHQListener(PbHQListener listener) {
        mPbHQListener = listener;
    }

    public void doReload() {
        loadUrl("javascript:reload()");// 当前页面刷新
    }

    /**
     * Unlike dataReturn, this runs on the calling thread and does not skip empty input.
     */
    public void backCallback(String jRet) {
        loadUrl("javascript:backCallback('" + jRet + "')");// h5页面回退的回调
    }

    /**
     * Null or empty results are dropped; the rest are posted to the view's thread because WebView
     * calls belong on the UI thread, so callers on any thread can use this.
     */
    public void dataReturn(final String jRet) {
        if (jRet == null || jRet.isEmpty()) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                loadUrl("javascript:callback('" + jRet + "')");
            }
        });
    }

    public void doRefresh() {
        loadUrl("javascript:refresh()");// 当前页面刷新
    }

    //添加H5JS桥到WebView通道
    public void addJsBridge(PbEngine engine, String url) {
        // Both an engine and a non-empty URL are required, otherwise nothing changes; the URL is
        // only checked, never stored or loaded.
        if (engine != null && !TextUtils.isEmpty(url)) {
            mPbEngine = engine;
            engine.injectJsInterface(this);
            if (mWebViewTool == null) {
                mWebViewTool = new PbWebViewTool(mActivity, engine);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without calling super, so this view never handles Back and the key is left
        // to the hosting activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setOnLoadUrlWithPageIdListener(PbWebViewTool.PbOnLoadUrlWithPageIdListener listener) {
        mOnLoadUrlWithPageIdListener = listener;
    }

    private class PbWebChromeClient extends WebChromeClient {
        public PbWebChromeClient() {
            super();
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Every origin is granted geolocation without a prompt; retain false means the grant
            // is not remembered.
            callback.invoke(origin, true, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Every progress step is passed on to the manager together with the view.
            PbXingYeManager.getInstance().initJSMonitor(view, newProgress);
        }
    }

    /**
     * Holds the view weakly, so the callback given to the SDK singleton does not by itself keep
     * this view alive; once the view is collected, results are silently dropped.
     */
    private static PbZjmmVerifyCallBack createZjmmCallback(PbWebView view) {
        final WeakReference<PbWebView> ref = new WeakReference<>(view);
        return new PbZjmmVerifyCallBack() {
            @Override
            public void verifyCallback(String code, String msg) {
                PbWebView webView = ref.get();
                if (webView != null) {
                    webView.processZJMMVerifyCallback(code, msg);
                }
            }
        };
    }

    /**
     * Builds a JSON object with string fields code, msg and the fixed functionNO 106002, then
     * delivers it to the page's callback through dataReturn, which posts it to the UI thread.
     */
    private void processZJMMVerifyCallback(String code, String msg) {
        JSONObject json = new JSONObject();
        json.put("code", code);
        json.put("msg", msg);
        json.put("functionNO", "106002");
        String jsonStr = json.toJSONString();
        dataReturn(jsonStr);
    }
}
