package com.syvitix.javaControl;

import android.content.Context;

public class tdxLabel extends android.widget.LinearLayout {
    public tdxLabel(Context context) { super(context); }
}
