package com.syvitix.ViewV3;

import android.content.Context;

public class UIZljkSetViewZszqV3 extends com.syvitix.AndroidCore.UIViewBase {
    public UIZljkSetViewZszqV3(Context context) { super(context); }
}
