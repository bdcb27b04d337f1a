package com.syvitix.draggridview.view;

import android.content.Context;

public class OtherGridView extends android.widget.GridView {
    public OtherGridView(Context context) { super(context); }
}
