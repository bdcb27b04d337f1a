package com.syvitix.javaControlV2;

import android.content.Context;

public class tdxPopupWindow {
    public tdxPopupWindow(Context context) {  }
}
