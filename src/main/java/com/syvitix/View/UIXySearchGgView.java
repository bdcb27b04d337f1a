package com.syvitix.View;

import android.content.Context;

public class UIXySearchGgView extends com.syvitix.AndroidCore.UIViewBase {
    public UIXySearchGgView(Context context) { super(context); }
}
