/*
 * Hosts one web page whose address comes from the bundle key URL, reports how loading ended
 * through an optional listener, and closes itself 3 s after a load error or when the page calls
 * the TdxExitRunWebview method. setBundleData has to run before InitView, because InitView loads
 * mUrl straight away; otherwise the empty default address is loaded.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.Control.ITdxWebViewInterface;
import com.syvitix.Control.tdxWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class UIRunWebview extends UIViewBase {
    public static final String KEY_URL = "URL";

    private tdxWebView mTdxWebView = null;

    private TdxRunWebviewLoadListener mTdxRunWebviewLoadListener;

    public interface TdxRunWebviewLoadListener {
        /**
         * 加载结果回调
         * @param nStatus  -9 加载异常, 该页面将被销毁;
         *                 0  加载完成
         * @param strData 状态信息(JSON)
         *               加载异常时:
         *               {
         *                   "errCode":""
         *                   "description":""
         *                   "failingUrl":""
         *               }
         *               加载完成时:
         *               {
         *                   "Url":"http://www.host.example"
         *               }
         */
        void onLoadResult(int nStatus, String strData);
    }

    private String mUrl = "";

    /**
     * Posted on a load error and removed again in ExitView, so an exit started another way does
     * not leave a second exit pending.
     */
    private final Runnable mDelayedExit = new Runnable() {
        @Override
        public void run() {
            ExitView();
        }
    };

    public UIRunWebview(Context context) {
        super(context);
    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);
        // Falls back to the plain constructor when the factory returns null, so the code below
        // always has a web view to configure.
        mTdxWebView = tdxWebView.CreateTdxWebViewV2(mHandler, context, this, nNativeViewPtr, 0);
        if (mTdxWebView == null) {
            mTdxWebView = new tdxWebView(mHandler, context, this, nNativeViewPtr, 0);
        }
        mTdxWebView.GetWebView().setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The listener is read at callback time, so it may be set before or after
                // InitView; with none set, a load error still schedules the delayed exit.
                if (mTdxRunWebviewLoadListener != null) {
                    JSONObject joo = new JSONObject();
                    try {
                        joo.put("Url", url);
                    } catch (JSONException e) {
                    }
                    mTdxRunWebviewLoadListener.onLoadResult(0, joo.toString());
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (mTdxRunWebviewLoadListener != null) {
                    JSONObject joo = new JSONObject();
                    try {
                        joo.put("errCode", errorCode);
                        joo.put("description", description);
                        joo.put("failingUrl", failingUrl);
                    } catch (JSONException e) {
                    }
                    mTdxRunWebviewLoadListener.onLoadResult(-9, joo.toString());
                }
                // The exit is scheduled whether or not a listener is set and runs 3000 ms later on
                // mHandler.
                mHandler.postDelayed(mDelayedExit, 3000);
            }
        });

        mTdxWebView.SetTdxWebCallListener(new ITdxWebViewInterface.tdxWebCallListener() {
            @Override
            public String onTdxWebCall(String method, String strJson, String strCurUrl, String strOriUrl, tdxModuleInterface.tdxModeuleWebCallListener listener) {
                //  页面请求关闭当前Webview
                if (TextUtils.equals(method, "TdxExitRunWebview")) {
                    ExitView();
                    // This marker tells the caller the call was handled here; any other method
                    // gets an empty string back.
                    return "#ProcessED#";
                }
                return "";
            }
        });
        mTdxWebView.loadUrl(mUrl);
        return  mTdxWebView.GetWebView();
    }

    @Override
    public void setBundleData(Bundle bundleData) {
        super.setBundleData(bundleData);
        // Replaces the empty default; a bundle without the key yields null here.
        mUrl = bundleData.getString(KEY_URL);
    }

    @Override
    public void ExitView() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mDelayedExit);
        }
        // The web view is destroyed only after the base exit has run.
        super.ExitView();
        if (mTdxWebView != null) {
            mTdxWebView.destroy();
        }
    }

    public void setTdxRunWebviewLoadListener(TdxRunWebviewLoadListener listener) {
        mTdxRunWebviewLoadListener = listener;
    }
}
