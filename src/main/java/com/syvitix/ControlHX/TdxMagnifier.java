package com.syvitix.ControlHX;

import android.content.Context;

public class TdxMagnifier extends android.view.View {
    public TdxMagnifier(Context context) { super(context); }
}
