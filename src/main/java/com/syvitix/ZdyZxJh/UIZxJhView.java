package com.syvitix.ZdyZxJh;

import android.content.Context;

public class UIZxJhView extends com.syvitix.AndroidCore.UIViewBase {
    public UIZxJhView(Context context) { super(context); }
}
