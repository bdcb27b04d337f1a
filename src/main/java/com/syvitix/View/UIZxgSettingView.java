package com.syvitix.View;

import android.content.Context;

public class UIZxgSettingView extends com.syvitix.AndroidCore.UIViewBase {
    public UIZxgSettingView(Context context) { super(context); }
}
