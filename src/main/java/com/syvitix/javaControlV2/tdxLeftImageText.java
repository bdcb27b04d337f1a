package com.syvitix.javaControlV2;

import android.content.Context;

public class tdxLeftImageText extends android.widget.LinearLayout {
    public tdxLeftImageText(Context context) { super(context); }
}
