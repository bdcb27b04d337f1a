package com.syvitix.View;

import android.content.Context;

public class UIZhPmView extends com.syvitix.AndroidCore.UIViewBase {
    public UIZhPmView(Context context) { super(context); }
}
