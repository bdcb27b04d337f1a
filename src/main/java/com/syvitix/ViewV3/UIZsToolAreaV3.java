package com.syvitix.ViewV3;

import android.content.Context;

public class UIZsToolAreaV3 {
    public UIZsToolAreaV3(Context context) {  }
}
