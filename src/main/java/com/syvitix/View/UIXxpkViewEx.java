package com.syvitix.View;

import android.content.Context;

public class UIXxpkViewEx extends com.syvitix.AndroidCore.baseContrlView {
    public UIXxpkViewEx(Context context) { super(context); }
}
