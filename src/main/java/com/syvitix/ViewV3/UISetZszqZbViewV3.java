package com.syvitix.ViewV3;

import android.content.Context;

public class UISetZszqZbViewV3 {
    public UISetZszqZbViewV3(Context context) {  }
}
