package com.syvitix.View;

import android.content.Context;

public class UIHqscZoneView extends com.syvitix.AndroidCore.UIViewBase {
    public UIHqscZoneView(Context context) { super(context); }
}
