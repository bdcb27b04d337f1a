package com.syvitix.javaControlV3;

import android.content.Context;

public class V3ZljkTextCtrl extends android.widget.LinearLayout {
    public V3ZljkTextCtrl(Context context) { super(context); }
}
