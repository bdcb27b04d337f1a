package com.syvitix.javaControlV3;

import android.content.Context;

public class tdxCenterImageSpan {
    public tdxCenterImageSpan(Context context) {  }
}
