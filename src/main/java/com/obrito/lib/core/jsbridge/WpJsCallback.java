package com.obrito.lib.core.jsbridge;

import android.content.Context;
import android.content.Intent;

/** Callback of a WP bridge call; it also starts the screens the call opens. */
public class WpJsCallback extends JsCallBack {
    private final Context context;

    public WpJsCallback(Context context, String name) {
        super(name);
        this.context = context;
    }

    public void startActivity(Intent intent) {
        context.startActivity(intent);
    }
}
