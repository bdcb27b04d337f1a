package com.syvitix.javaControl;

import android.content.Context;

public class tdxXyJyListSwitchAdapter {
    public tdxXyJyListSwitchAdapter(Context context) {  }
}
