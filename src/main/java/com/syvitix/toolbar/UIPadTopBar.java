package com.syvitix.toolbar;

import android.content.Context;

public class UIPadTopBar extends com.syvitix.toolbar.UITopBar {
    public UIPadTopBar(Context context, android.os.Handler handler) { super(context, handler); }
}
