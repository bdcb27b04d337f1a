package com.syvitix.ViewV3;

import android.content.Context;

public class UIZljkSetViewV3 extends com.syvitix.AndroidCore.UIViewBase {
    public UIZljkSetViewV3(Context context) { super(context); }
}
