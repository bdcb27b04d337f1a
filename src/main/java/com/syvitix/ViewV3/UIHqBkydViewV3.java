package com.syvitix.ViewV3;

import android.content.Context;

public class UIHqBkydViewV3 extends com.syvitix.AndroidCore.UIViewBase {
    public UIHqBkydViewV3(Context context) { super(context); }
}
