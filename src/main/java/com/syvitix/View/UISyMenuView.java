package com.syvitix.View;

import android.content.Context;

public class UISyMenuView extends com.syvitix.AndroidCore.UIViewBase {
    public UISyMenuView(Context context) { super(context); }
}
