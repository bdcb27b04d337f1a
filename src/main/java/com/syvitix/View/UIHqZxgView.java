package com.syvitix.View;

import android.content.Context;

public class UIHqZxgView extends com.syvitix.AndroidCore.UIViewBase {
    public UIHqZxgView(Context context) { super(context); }
}
