package com.syvitix.DialogViewV2;

import android.content.Context;

public class V2SetZbParamDialogZszq extends com.syvitix.AndroidCore.UIViewBase {
    public V2SetZbParamDialogZszq(Context context) { super(context); }
}
