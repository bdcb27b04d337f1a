package com.syvitix.ViewV2;

import android.content.Context;

public class UISetFxtZqViewV2 extends com.syvitix.AndroidCore.UIViewBase {
    public UISetFxtZqViewV2(Context context) { super(context); }
}
