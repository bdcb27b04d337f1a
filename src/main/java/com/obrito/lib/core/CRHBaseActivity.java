package com.obrito.lib.core;

import android.app.Activity;
import android.os.Bundle;

/** Base screen of the module: records the application context. */
public class CRHBaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CRHAppCore.attach(this);
    }
}
