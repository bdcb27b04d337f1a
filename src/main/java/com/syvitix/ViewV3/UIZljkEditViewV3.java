package com.syvitix.ViewV3;

import android.content.Context;

public class UIZljkEditViewV3 extends com.syvitix.AndroidCore.UIViewBase {
    public UIZljkEditViewV3(Context context) { super(context); }
}
