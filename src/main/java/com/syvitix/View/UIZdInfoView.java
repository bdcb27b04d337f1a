package com.syvitix.View;

import android.content.Context;

public class UIZdInfoView extends com.syvitix.AndroidCore.baseContrlView {
    public UIZdInfoView(Context context) { super(context); }
}
