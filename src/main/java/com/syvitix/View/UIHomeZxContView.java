package com.syvitix.View;

import android.content.Context;

public class UIHomeZxContView extends com.syvitix.AndroidCore.UIViewBase {
    public UIHomeZxContView(Context context) { super(context); }
}
