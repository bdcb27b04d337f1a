package com.syvitix.View;

import android.content.Context;

public class UIHqZxView extends com.syvitix.AndroidCore.UIViewBase {
    public UIHqZxView(Context context) { super(context); }
}
