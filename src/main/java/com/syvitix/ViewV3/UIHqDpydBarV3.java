package com.syvitix.ViewV3;

import android.content.Context;

public class UIHqDpydBarV3 extends com.syvitix.AndroidCore.UIViewBase {
    public UIHqDpydBarV3(Context context) { super(context); }
}
