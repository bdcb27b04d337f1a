package com.syvitix.View;

import android.content.Context;

public class mobileZbLevel2 extends com.syvitix.AndroidCore.baseContrlView {
    public mobileZbLevel2(Context context) { super(context); }
}
