package com.syvitix.View;

import android.content.Context;

public class UIVersionInfoView extends com.syvitix.AndroidCore.UIViewBase {
    public UIVersionInfoView(Context context) { super(context); }
}
