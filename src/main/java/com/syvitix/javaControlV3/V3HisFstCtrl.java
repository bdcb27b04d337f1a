package com.syvitix.javaControlV3;

import android.content.Context;

public class V3HisFstCtrl {
    public V3HisFstCtrl(Context context) {  }
}
