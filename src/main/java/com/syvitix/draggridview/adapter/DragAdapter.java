package com.syvitix.draggridview.adapter;

import android.content.Context;

public class DragAdapter {
    public DragAdapter(Context context) {  }
}
