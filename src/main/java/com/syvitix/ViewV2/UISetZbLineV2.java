package com.syvitix.ViewV2;

import android.content.Context;

public class UISetZbLineV2 extends com.syvitix.AndroidCore.UIViewBase {
    public UISetZbLineV2(Context context) { super(context); }
}
