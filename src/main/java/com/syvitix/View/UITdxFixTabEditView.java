package com.syvitix.View;

import android.content.Context;

/**
 * Editor of the fixed tabs (view 792199168): the shown tabs above, the hidden ones
 * below, moved by a tap and ordered by dragging, as UITdxZSEditView edits its columns.
 */
public class UITdxFixTabEditView extends UITdxZSEditView {
    public UITdxFixTabEditView(Context context) {
        super(context);
    }
}
