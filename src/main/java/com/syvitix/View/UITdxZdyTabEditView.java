package com.syvitix.View;

import android.content.Context;

/**
 * Editor of the configured tabs (view 791674880): the shown tabs above, the hidden ones
 * below, moved by a tap and ordered by dragging, as UITdxZSEditView edits its columns.
 */
public class UITdxZdyTabEditView extends UITdxZSEditView {
    public UITdxZdyTabEditView(Context context) {
        super(context);
    }
}
