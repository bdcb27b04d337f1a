package com.syvitix.javaControl;

import android.content.Context;

public class tdxSubTxtView extends android.widget.TextView {
    public tdxSubTxtView(Context context) { super(context); }
}
