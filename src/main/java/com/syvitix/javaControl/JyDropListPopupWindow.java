package com.syvitix.javaControl;

import android.content.Context;

public class JyDropListPopupWindow {
    public JyDropListPopupWindow(Context context) {  }
}
