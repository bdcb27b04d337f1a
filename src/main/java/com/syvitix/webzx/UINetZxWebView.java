package com.syvitix.webzx;

import android.content.Context;

/**
 * The news page under its first view id (838860800, opened with "webpage" and "param1"): the
 * same page as UINetZxWebViewV2.
 */
public class UINetZxWebView extends UINetZxWebViewV2 {
    public UINetZxWebView(Context context) {
        super(context);
    }
}
