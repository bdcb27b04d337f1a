package com.syvitix.View;

import android.content.Context;

public class UIHomeView extends com.syvitix.AndroidCore.UIViewBase {
    public UIHomeView(Context context) { super(context); }
}
