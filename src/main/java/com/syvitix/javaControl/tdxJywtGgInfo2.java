package com.syvitix.javaControl;

import android.content.Context;

public class tdxJywtGgInfo2 extends android.widget.LinearLayout {
    public tdxJywtGgInfo2(Context context) { super(context); }
}
