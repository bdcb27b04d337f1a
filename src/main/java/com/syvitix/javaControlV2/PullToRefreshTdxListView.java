package com.syvitix.javaControlV2;

import android.content.Context;

public class PullToRefreshTdxListView extends android.widget.ListView {
    public PullToRefreshTdxListView(Context context) { super(context); }
}
