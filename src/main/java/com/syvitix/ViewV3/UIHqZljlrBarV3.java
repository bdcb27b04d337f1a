package com.syvitix.ViewV3;

import android.content.Context;

public class UIHqZljlrBarV3 extends com.syvitix.AndroidCore.UIViewBase {
    public UIHqZljlrBarV3(Context context) { super(context); }
}
