package com.syvitix.View;

import android.content.Context;

public class UIHqggZxContView extends com.syvitix.AndroidCore.UIViewBase {
    public UIHqggZxContView(Context context) { super(context); }
}
