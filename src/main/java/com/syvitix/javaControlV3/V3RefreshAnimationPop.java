package com.syvitix.javaControlV3;

import android.content.Context;

public class V3RefreshAnimationPop {
    public V3RefreshAnimationPop(Context context) {  }
}
