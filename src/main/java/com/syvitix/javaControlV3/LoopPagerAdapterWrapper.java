package com.syvitix.javaControlV3;

import android.content.Context;

public class LoopPagerAdapterWrapper {
    public LoopPagerAdapterWrapper(Context context) {  }
}
