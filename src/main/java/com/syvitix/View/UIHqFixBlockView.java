package com.syvitix.View;

import android.content.Context;

public class UIHqFixBlockView extends com.syvitix.AndroidCore.UIViewBase {
    public UIHqFixBlockView(Context context) { super(context); }
}
