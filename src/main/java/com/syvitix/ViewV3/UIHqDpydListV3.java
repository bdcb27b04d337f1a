package com.syvitix.ViewV3;

import android.content.Context;

public class UIHqDpydListV3 extends android.widget.LinearLayout {
    public UIHqDpydListV3(Context context) { super(context); }
}
