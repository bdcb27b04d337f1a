package com.syvitix.javaControl;

import android.content.Context;

public class tdxYzmCodeBitmap {
    public tdxYzmCodeBitmap(Context context) {  }
}
