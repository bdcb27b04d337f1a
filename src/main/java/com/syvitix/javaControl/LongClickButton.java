package com.syvitix.javaControl;

import android.content.Context;

public class LongClickButton extends android.widget.Button {
    public LongClickButton(Context context) { super(context); }
}
