package com.syvitix.ViewExV3;

import android.content.Context;

public class UIFstRightViewL1LRExV3 {
    public UIFstRightViewL1LRExV3(Context context) {  }
}
