package com.syvitix.ViewV3;

import android.content.Context;

public class UIXsFxtItemV3 extends com.syvitix.AndroidCore.UIViewBase {
    public UIXsFxtItemV3(Context context) { super(context); }
}
