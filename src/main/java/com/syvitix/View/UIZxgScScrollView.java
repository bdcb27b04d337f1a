package com.syvitix.View;

import android.content.Context;

public class UIZxgScScrollView extends com.syvitix.AndroidCore.UIViewBase {
    public UIZxgScScrollView(Context context) { super(context); }
}
