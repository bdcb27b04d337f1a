// Stand-in for the shop web SDK (not served): a plain android WebView with a load-progress bar
// on top. A page calls the app through window.XiaoEApp.interact(code, data); the login token is
// handed to the shop pages as a cookie.
package com.xiaoe.shop.webcore.core;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.xiaoe.shop.webcore.core.bridge.JsBridgeListener;
import com.xiaoe.shop.webcore.core.bridge.JsCallbackResponse;

public class XiaoEWeb {
    public enum WebViewType {
        ANDROID, X5
    }

    private static final String BRIDGE_NAME = "XiaoEApp";
    private static String sTokenUrl;
    private static String sTokenKey;

    private final WebView webView;
    private final ProgressBar progressBar;
    private JsBridgeListener jsBridgeListener;

    public static void init(android.content.Context context, String appId, String clientId, WebViewType type) {
    }

    public static void isOpenLog(boolean open) {
        WebView.setWebContentsDebuggingEnabled(open);
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /** Drops the login cookie that sync set. */
    public static void userLogout(android.content.Context context) {
        if (sTokenUrl != null) {
            CookieManager.getInstance().setCookie(sTokenUrl, sTokenKey + "=; Max-Age=0");
            CookieManager.getInstance().flush();
            sTokenUrl = null;
            sTokenKey = null;
        }
    }

    /** Puts the web view into its parent. */
    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private int indicatorColor;
        private boolean showIndicator;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        public Builder useDefaultUI() {
            return this;
        }

        public Builder useDefaultTopIndicator(int color) {
            showIndicator = true;
            indicatorColor = color;
            return this;
        }

        public XiaoEWeb buildWeb() {
            return new XiaoEWeb(this);
        }
    }

    private XiaoEWeb(Builder builder) {
        FrameLayout frame = new FrameLayout(builder.activity);
        webView = new WebView(builder.activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.addJavascriptInterface(new Bridge(), BRIDGE_NAME);
        frame.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(builder.activity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setProgressTintList(ColorStateList.valueOf(builder.indicatorColor));
        progressBar.setVisibility(android.view.View.GONE);
        if (builder.showIndicator) {
            int height = (int) (3 * builder.activity.getResources().getDisplayMetrics().density);
            frame.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setProgress(0);
                progressBar.setVisibility(android.view.View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(android.view.View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }
        });
        if (builder.parent != null) {
            builder.parent.addView(frame, builder.layoutParams);
        }
    }

    public XiaoEWeb loadUrl(String url) {
        webView.loadUrl(url);
        return this;
    }

    public String getUrl() {
        return webView.getUrl();
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void handlerBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }

    /** Back goes back in the page history while there is one; other keys are not taken. */
    public boolean handlerKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public void setJsBridgeListener(JsBridgeListener listener) {
        jsBridgeListener = listener;
    }

    /** Logs the shop pages in: the token becomes a cookie of the current page's site, then the page reloads. */
    public void sync(XEToken token) {
        String url = webView.getUrl();
        if (url == null || token == null) {
            return;
        }
        Uri uri = Uri.parse(url);
        sTokenUrl = uri.getScheme() + "://" + uri.getHost();
        sTokenKey = token.tokenKey;
        CookieManager.getInstance().setCookie(sTokenUrl, token.tokenKey + "=" + token.tokenValue);
        CookieManager.getInstance().flush();
        webView.reload();
    }

    /** Marks the shop pages as no longer synced with the app's login. */
    public void syncNot() {
        userLogout(webView.getContext());
    }

    public void onResume() {
        webView.onResume();
    }

    public void onPause() {
        webView.onPause();
    }

    public void onDestroy() {
        webView.removeJavascriptInterface(BRIDGE_NAME);
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent != null) {
            parent.removeView(webView);
        }
        webView.destroy();
    }

    private class Bridge {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        @JavascriptInterface
        public void interact(final int code, final String data) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (jsBridgeListener != null) {
                        jsBridgeListener.onJsInteract(code, new JsCallbackResponse(data));
                    }
                }
            });
        }
    }
}
