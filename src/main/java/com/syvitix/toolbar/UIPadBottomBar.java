package com.syvitix.toolbar;

import android.content.Context;

public class UIPadBottomBar extends com.syvitix.toolbar.UIBottomBar {
    public UIPadBottomBar(Context context, android.os.Handler handler) { super(context, handler); }
}
