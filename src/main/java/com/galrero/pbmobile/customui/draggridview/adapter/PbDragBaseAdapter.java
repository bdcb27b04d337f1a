package com.galrero.pbmobile.customui.draggridview.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * Adapter of a PbDragGridView (the "my items" grid): PbOtherBaseAdapter with dragging on.
 */
public abstract class PbDragBaseAdapter<T> extends PbOtherBaseAdapter<T> {
    public PbDragBaseAdapter(Context context, ArrayList<T> channelList) {
        super(context, channelList);
    }
}
