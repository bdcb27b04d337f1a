package com.syvitix.ViewV2;

import android.content.Context;

public class UITdxGgydView extends com.syvitix.AndroidCore.UIViewBase {
    public UITdxGgydView(Context context) { super(context); }
}
