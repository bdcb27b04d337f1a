package com.syvitix.View;

import android.content.Context;

public class UIZhtTsBarView extends com.syvitix.AndroidCore.UIViewBase {
    public UIZhtTsBarView(Context context) { super(context); }
}
