package com.syvitix.View;

import android.content.Context;

public class UIWebZxMenuView extends com.syvitix.AndroidCore.UIViewBase {
    public UIWebZxMenuView(Context context) { super(context); }
}
