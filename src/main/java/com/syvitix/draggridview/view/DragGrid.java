package com.syvitix.draggridview.view;

import android.content.Context;

public class DragGrid extends android.widget.GridView {
    public DragGrid(Context context) { super(context); }
}
