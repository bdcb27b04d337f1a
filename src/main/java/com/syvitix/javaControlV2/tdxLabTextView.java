package com.syvitix.javaControlV2;

import android.content.Context;

public class tdxLabTextView extends android.widget.TextView {
    public tdxLabTextView(Context context) { super(context); }
}
