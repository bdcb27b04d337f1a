/*
 * Calls JavaScript in a WebView from native code. sendEvent builds a "javascript:" URL that calls
 * a named function with one quoted string argument. sendKeyBackEvent uses sendEvent to tell the
 * page about a back-key press, passing the current history URL shortened by cutUrl.
 */
package com.wellebex.obmbase.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;

public class WebViewUtils {
    public static void sendEvent(final WebView mWebView, final String methodName, final String params) {
        if (mWebView != null && methodName != null) {
            // The WebView's own thread runs loadUrl, so callers on any thread can use this method.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    // String.valueOf turns a null params into the text "null", which is passed as
                    // a string.
                    String java2js = "javascript:" + methodName + "(" + toJsStringLiteral(String.valueOf(params)) + ")";
                    mWebView.loadUrl(java2js);
                }
            });
        }
    }

    private static String toJsStringLiteral(String value) {
        StringBuilder sb = new StringBuilder(value.length() + 2);
        sb.append('\'');
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        sb.append('\'');
        return sb.toString();
    }

    @SuppressLint("NewApi")
    public static void sendKeyBackEvent(final Activity activity, final WebView mWebView) {
        if (mWebView == null) {
            return;
        }
        try {
            WebBackForwardList webBackForwardList = mWebView
                    .copyBackForwardList();

            // If there is no current history item, the resulting exception is swallowed and no
            // event is sent.
            WebHistoryItem webHistoryItem = webBackForwardList
                    .getItemAtIndex(webBackForwardList.getCurrentIndex());

            String url = webHistoryItem.getUrl();

            WebViewUtils.sendEvent(mWebView, "onKeyBack", cutUrl(url));
        } catch (Exception e) {

        }
    }
    public static String cutUrl(String url){
        int index = url.indexOf("#/");
        if (index != -1) {
            url = url.substring(index+2, url.length());
        }
        int lastQuestion = url.indexOf("?");

        if (lastQuestion != -1) {
            url = url.substring(0, url.indexOf("?"));
        }

        return url == null ? "" : url;
    }

    private static Boolean isExit = false;
}
