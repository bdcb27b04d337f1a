package com.syvitix.ViewV3;

import android.content.Context;

public class UIZszqAllZbViewV3 extends com.syvitix.AndroidCore.UIViewBase {
    public UIZszqAllZbViewV3(Context context) { super(context); }
}
