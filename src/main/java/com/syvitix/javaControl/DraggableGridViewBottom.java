package com.syvitix.javaControl;

import android.content.Context;

public class DraggableGridViewBottom extends android.view.ViewGroup {
    public DraggableGridViewBottom(Context context) { super(context); }
}
