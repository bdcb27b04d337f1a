package com.syvitix.View;

import android.content.Context;

public class UITdxZdyListView extends com.syvitix.AndroidCore.UIViewBase {
    public UITdxZdyListView(Context context) { super(context); }
}
