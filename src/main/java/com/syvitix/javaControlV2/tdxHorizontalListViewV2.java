package com.syvitix.javaControlV2;

import android.content.Context;
import android.os.Handler;

import com.syvitix.javaControl.HorizontialListView;

/**
 * The sideways tab list of the V2 views and dialogs (see HorizontialListView).
 */
public class tdxHorizontalListViewV2 extends HorizontialListView {
    public tdxHorizontalListViewV2(Context context, Handler handler) {
        super(context, handler);
    }
}
