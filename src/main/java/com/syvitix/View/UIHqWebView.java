package com.syvitix.View;

import android.content.Context;

public class UIHqWebView extends com.syvitix.AndroidCore.UIViewBase {
    public UIHqWebView(Context context) { super(context); }
}
