package com.syvitix.javaControlV3;

import android.content.Context;

public class V3JyDropListBtn extends android.widget.LinearLayout {
    public V3JyDropListBtn(Context context) { super(context); }
}
