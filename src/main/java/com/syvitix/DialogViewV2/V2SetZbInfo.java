package com.syvitix.DialogViewV2;

import android.content.Context;

public class V2SetZbInfo {
    public V2SetZbInfo(Context context) {  }
}
