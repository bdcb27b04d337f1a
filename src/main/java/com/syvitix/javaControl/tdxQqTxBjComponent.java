package com.syvitix.javaControl;

import android.content.Context;

public class tdxQqTxBjComponent {
    public tdxQqTxBjComponent(Context context) {  }
}
