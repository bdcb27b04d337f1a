package com.syvitix.ViewExV3;

import android.content.Context;

public class UIFstLeftViewTransferExV3 {
    public UIFstLeftViewTransferExV3(Context context) {  }
}
