package com.syvitix.ViewV3;

import android.content.Context;

public class UIHqDpydViewV3 extends com.syvitix.AndroidCore.UIViewBase {
    public UIHqDpydViewV3(Context context) { super(context); }
}
