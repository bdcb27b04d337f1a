package com.syvitix.View;

import android.content.Context;

public class UIHqZxContView extends com.syvitix.AndroidCore.UIViewBase {
    public UIHqZxContView(Context context) { super(context); }
}
