package com.syvitix.View;

import android.content.Context;

public class UIZxingPcLogin extends com.syvitix.AndroidCore.UIViewBase {
    public UIZxingPcLogin(Context context) { super(context); }
}
