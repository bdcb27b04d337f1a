package com.syvitix.View;

import android.content.Context;

public class UIHqLzbkxxView extends com.syvitix.AndroidCore.UIViewBase {
    public UIHqLzbkxxView(Context context) { super(context); }
}
