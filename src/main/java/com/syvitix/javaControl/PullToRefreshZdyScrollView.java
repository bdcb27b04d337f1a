package com.syvitix.javaControl;

import android.content.Context;

public class PullToRefreshZdyScrollView extends android.widget.ScrollView {
    public PullToRefreshZdyScrollView(Context context) { super(context); }
}
