package com.syvitix.View;

import android.content.Context;

public class UISysSetView extends com.syvitix.AndroidCore.UIViewBase {
    public UISysSetView(Context context) { super(context); }
}
