package com.syvitix.View;

import android.content.Context;

public class UIZljkView extends com.syvitix.AndroidCore.baseContrlView {
    public UIZljkView(Context context) { super(context); }
}
