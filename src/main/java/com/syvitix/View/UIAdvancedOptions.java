package com.syvitix.View;

import android.content.Context;

public class UIAdvancedOptions extends com.syvitix.AndroidCore.UIViewBase {
    public UIAdvancedOptions(Context context) { super(context); }
}
