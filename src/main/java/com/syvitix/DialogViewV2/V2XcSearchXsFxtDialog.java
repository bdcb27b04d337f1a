package com.syvitix.DialogViewV2;

import android.content.Context;

public class V2XcSearchXsFxtDialog extends com.syvitix.AndroidCore.UIViewBase {
    public V2XcSearchXsFxtDialog(Context context) { super(context); }
}
