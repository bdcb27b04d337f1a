package com.syvitix.javaControl;

import android.content.Context;

public class TextCheckBox extends android.widget.LinearLayout {
    public TextCheckBox(Context context) { super(context); }
}
