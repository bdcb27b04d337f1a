/*
 * Turns Android connectivity broadcasts into DOM online and offline events on the web view it was
 * built with, so page scripts listening on window react to network changes. Each broadcast reads
 * the active network and dispatches exactly one of the two events.
 */
package com.galrero.h5browser.engine.pbnetworkbroadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.ValueCallback;

import com.galrero.h5browser.view.PbWebView;

/**
 * 网络变化广播监听类
 */
public class PbNetworkBroadcastReceiver extends BroadcastReceiver {

    PbWebView mWebView;


    public PbNetworkBroadcastReceiver(PbWebView webView) {
        mWebView = webView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without the system service there is no network state to read, so no event is dispatched
        // at all.
        if(connectivityManager == null) {
            return;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network counts as offline; a network that is still connecting already
        // counts as online.
        boolean isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();
        if (isConnected) { // 网络已连接
            // The empty callback discards the script's return value; only the event dispatch
            // matters here.
            mWebView.evaluateJavascript("javascript:window.dispatchEvent(new Event(\"online\"))", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {

                }
            });
        } else {         // 网络未连接
            mWebView.evaluateJavascript("javascript:window.dispatchEvent(new Event(\"offline\"))", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {

                }
            });
        }
    }
}
