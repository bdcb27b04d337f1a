package com.syvitix.Control;

import android.content.Context;

public class tdxWebViewCtroller {
    public tdxWebViewCtroller(Context context) {  }
}
