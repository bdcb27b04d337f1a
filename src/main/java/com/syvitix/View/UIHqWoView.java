package com.syvitix.View;

import android.content.Context;

public class UIHqWoView extends com.syvitix.AndroidCore.UIViewBase {
    public UIHqWoView(Context context) { super(context); }
}
