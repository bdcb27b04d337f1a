package com.syvitix.javaControl;

import android.content.Context;

public class tdxAdjustEditGgqq extends com.syvitix.javaControl.tdxEditText {
    public tdxAdjustEditGgqq(Context context) { super(context); }
}
