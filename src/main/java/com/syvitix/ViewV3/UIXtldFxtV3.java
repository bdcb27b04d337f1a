package com.syvitix.ViewV3;

import android.content.Context;

public class UIXtldFxtV3 extends com.syvitix.AndroidCore.UIViewBase {
    public UIXtldFxtV3(Context context) { super(context); }
}
