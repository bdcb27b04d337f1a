package com.syvitix.javaControl;

import android.content.Context;

public class DraggableGridViewTop extends android.view.ViewGroup {
    public DraggableGridViewTop(Context context) { super(context); }
}
