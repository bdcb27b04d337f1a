package com.syvitix.javaControlV2;

import android.content.Context;

public class tdxItemAreaV2 extends android.widget.LinearLayout {
    public tdxItemAreaV2(Context context) { super(context); }
}
