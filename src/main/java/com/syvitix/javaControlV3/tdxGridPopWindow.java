package com.syvitix.javaControlV3;

import android.content.Context;

public class tdxGridPopWindow {
    public tdxGridPopWindow(Context context) {  }
}
