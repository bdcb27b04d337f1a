package com.syvitix.toolbar;

import android.content.Context;

public class UIBottomBar extends com.syvitix.AndroidCore.UIViewBase {
    public UIBottomBar(Context context, android.os.Handler handler) { super(context, handler); }
}
