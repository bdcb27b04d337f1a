package com.syvitix.View;

import android.content.Context;

public class UIScWebMenu extends com.syvitix.AndroidCore.UIViewBase {
    public UIScWebMenu(Context context) { super(context); }
}
