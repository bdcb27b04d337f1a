package com.syvitix.javaControlV2;

import android.content.Context;

public class tdxGridItem extends android.widget.LinearLayout {
    public tdxGridItem(Context context) { super(context); }
}
