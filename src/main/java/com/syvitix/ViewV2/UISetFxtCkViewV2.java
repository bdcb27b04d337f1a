package com.syvitix.ViewV2;

import android.content.Context;

public class UISetFxtCkViewV2 extends com.syvitix.AndroidCore.UIViewBase {
    public UISetFxtCkViewV2(Context context) { super(context); }
}
