package com.syvitix.View;

import android.content.Context;

public class UIZxingWarnIng extends com.syvitix.AndroidCore.UIViewBase {
    public UIZxingWarnIng(Context context) { super(context); }
}
