package com.syvitix.View;

import android.content.Context;

public class mobileKcbPhZst extends com.syvitix.AndroidCore.baseContrlView {
    public mobileKcbPhZst(Context context) { super(context); }
}
