package com.syvitix.ViewV2;

import android.content.Context;

public class UISetFxtFqViewV2 {
    public UISetFxtFqViewV2(Context context) {  }
}
