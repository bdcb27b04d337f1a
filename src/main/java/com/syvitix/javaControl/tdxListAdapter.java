package com.syvitix.javaControl;

import android.content.Context;

public class tdxListAdapter {
    public tdxListAdapter(Context context) {  }
}
