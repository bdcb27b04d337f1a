/*
 * Caches views found by id inside one row view, so each id costs one findViewById per row.
 */
package com.zaldetro.app.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * 行内控件缓存，按 id 查找一次后复用
 */
public class ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    public ViewHolder(View convertView) {
        this.convertView = convertView;
    }

    public View getView(int id) {
        View view = views.get(id);
        // An id not found in the row is stored as null and looked up again on the next call.
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}
