package com.syvitix.View;

import android.content.Context;

public class UIHqBkzsSubView extends com.syvitix.AndroidCore.UIViewBase {
    public UIHqBkzsSubView(Context context) { super(context); }
}
