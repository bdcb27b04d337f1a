package com.syvitix.ViewV2;

import android.content.Context;

public class UISetFxtQkViewV2 extends com.syvitix.AndroidCore.UIViewBase {
    public UISetFxtQkViewV2(Context context) { super(context); }
}
