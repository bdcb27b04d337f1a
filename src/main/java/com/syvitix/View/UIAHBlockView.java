package com.syvitix.View;

import android.content.Context;

public class UIAHBlockView extends com.syvitix.AndroidCore.UIViewBase {
    public UIAHBlockView(Context context) { super(context); }
}
