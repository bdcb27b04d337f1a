package com.syvitix.toolbar;

import android.content.Context;

public class UIFlagBar extends com.syvitix.AndroidCore.UIViewBase {
    public UIFlagBar(Context context, android.os.Handler handler) { super(context, handler); }
}
