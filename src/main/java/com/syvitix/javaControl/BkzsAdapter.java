package com.syvitix.javaControl;

import android.content.Context;

public class BkzsAdapter {
    public BkzsAdapter(Context context) {  }
}
