package com.syvitix.View;

import android.content.Context;

public class ZqTabView extends android.widget.LinearLayout {
    public ZqTabView(Context context) { super(context); }
}
