package com.syvitix.DialogViewV2;

import android.content.Context;

public class V2SearchXsFxtDialog extends com.syvitix.AndroidCore.UIViewBase {
    public V2SearchXsFxtDialog(Context context) { super(context); }
}
