package com.syvitix.javaControlV3;

import android.content.Context;

public class V3DrawBar {
    public V3DrawBar(Context context) {  }
}
