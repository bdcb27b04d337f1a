package com.syvitix.View;

import android.content.Context;

public class UIHqGgView extends com.syvitix.AndroidCore.UIViewBase {
    public UIHqGgView(Context context) { super(context); }
}
