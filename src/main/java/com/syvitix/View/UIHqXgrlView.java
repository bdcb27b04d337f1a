package com.syvitix.View;

import android.content.Context;

public class UIHqXgrlView extends com.syvitix.AndroidCore.UIViewBase {
    public UIHqXgrlView(Context context) { super(context); }
}
