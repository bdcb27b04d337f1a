package com.syvitix.javaControlV2;

import android.content.Context;

public class tdxTextLabel extends android.widget.LinearLayout {
    public tdxTextLabel(Context context) { super(context); }
}
