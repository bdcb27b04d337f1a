package com.syvitix.View;

import android.content.Context;

public class UIResetQsIDView extends com.syvitix.AndroidCore.UIViewBase {
    public UIResetQsIDView(Context context) { super(context); }
}
