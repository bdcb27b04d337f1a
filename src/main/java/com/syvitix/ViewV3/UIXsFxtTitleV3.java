package com.syvitix.ViewV3;

import android.content.Context;

public class UIXsFxtTitleV3 extends com.syvitix.AndroidCore.UIViewBase {
    public UIXsFxtTitleV3(Context context) { super(context); }
}
