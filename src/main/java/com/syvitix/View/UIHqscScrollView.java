package com.syvitix.View;

import android.content.Context;

public class UIHqscScrollView extends com.syvitix.AndroidCore.UIViewBase {
    public UIHqscScrollView(Context context) { super(context); }
}
