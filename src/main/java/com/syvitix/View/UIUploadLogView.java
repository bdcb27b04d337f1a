package com.syvitix.View;

import android.content.Context;

public class UIUploadLogView extends com.syvitix.AndroidCore.UIViewBase {
    public UIUploadLogView(Context context) { super(context); }
}
