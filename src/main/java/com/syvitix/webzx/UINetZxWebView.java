package com.syvitix.webzx;

import android.content.Context;

/** The news web page of view 838860800: the page of UINetZxWebViewV2. */
public class UINetZxWebView extends UINetZxWebViewV2 {
    public UINetZxWebView(Context context) {
        super(context);
    }
}
