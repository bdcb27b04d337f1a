package com.syvitix.View;

import android.content.Context;

public class UIHqFxtView extends com.syvitix.AndroidCore.UIViewBase {
    public UIHqFxtView(Context context) { super(context); }
}
