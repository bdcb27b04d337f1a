package com.syvitix.DialogViewV2;

import android.content.Context;

public class V2SetZbParamDialog extends com.syvitix.AndroidCore.UIViewBase {
    public V2SetZbParamDialog(Context context) { super(context); }
}
