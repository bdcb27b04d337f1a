package com.syvitix.javaControl;

import android.content.Context;

public class tdxAdjustEdit extends com.syvitix.javaControl.tdxEditText {
    public tdxAdjustEdit(Context context) { super(context); }
}
