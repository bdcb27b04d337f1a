package com.syvitix.ViewV2;

import android.content.Context;

public class UIQdViewLevel2 extends com.syvitix.AndroidCore.UIViewBase {
    public UIQdViewLevel2(Context context) { super(context); }
}
