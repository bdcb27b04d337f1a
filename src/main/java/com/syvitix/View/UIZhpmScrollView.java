package com.syvitix.View;

import android.content.Context;

public class UIZhpmScrollView extends com.syvitix.AndroidCore.UIViewBase {
    public UIZhpmScrollView(Context context) { super(context); }
}
