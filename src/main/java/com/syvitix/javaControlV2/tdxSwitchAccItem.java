package com.syvitix.javaControlV2;

import android.content.Context;

public class tdxSwitchAccItem extends android.widget.LinearLayout {
    public tdxSwitchAccItem(Context context) { super(context); }
}
