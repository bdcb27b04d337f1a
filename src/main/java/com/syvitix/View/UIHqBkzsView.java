package com.syvitix.View;

import android.content.Context;

public class UIHqBkzsView extends com.syvitix.AndroidCore.UIViewBase {
    public UIHqBkzsView(Context context) { super(context); }
}
