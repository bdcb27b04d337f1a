package com.syvitix.floatbutton;

import android.content.Context;

public class FloatWindow {
    public FloatWindow(Context context) {  }
}
