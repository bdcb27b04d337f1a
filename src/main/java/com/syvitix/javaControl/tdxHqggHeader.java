package com.syvitix.javaControl;

import android.content.Context;

public class tdxHqggHeader extends android.widget.LinearLayout {
    public tdxHqggHeader(Context context) { super(context); }
}
