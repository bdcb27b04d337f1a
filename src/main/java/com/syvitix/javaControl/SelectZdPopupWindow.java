package com.syvitix.javaControl;

import android.content.Context;

public class SelectZdPopupWindow {
    public SelectZdPopupWindow(Context context) {  }
}
