package com.syvitix.View;

import android.content.Context;

public class UIHqscEditView extends com.syvitix.AndroidCore.UIViewBase {
    public UIHqscEditView(Context context) { super(context); }
}
