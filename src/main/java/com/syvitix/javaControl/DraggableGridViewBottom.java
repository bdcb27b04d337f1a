package com.syvitix.javaControl;

import android.content.Context;

/**
 * The grid of items not shown: as DraggableGridViewTop, but its items are only tapped, not
 * dragged.
 */
public class DraggableGridViewBottom extends DraggableGridViewTop {
    public DraggableGridViewBottom(Context context) {
        super(context);
        mbDragEnabled = false;
    }
}
