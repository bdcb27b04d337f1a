// Stand-in for the drag-sort-listview library's cursor adapter (the library served on Maven
// Central is built on the old support library's CursorAdapter, which this app does not have).
package com.mobeta.android.dslv;

import android.content.Context;
import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

import java.util.ArrayList;

/**
 * A SimpleCursorAdapter for a DragSortListView; its rows show the cursor rows in cursor order.
 */
public class SimpleDragSortCursorAdapter extends SimpleCursorAdapter {
    public SimpleDragSortCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
    }

    /** The cursor position shown at each list position, in list order. */
    public ArrayList<Integer> getCursorPositions() {
        ArrayList<Integer> positions = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            positions.add(i);
        }
        return positions;
    }
}
