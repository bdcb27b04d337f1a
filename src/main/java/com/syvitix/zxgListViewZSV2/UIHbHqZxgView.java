package com.syvitix.zxgListViewZSV2;

import android.content.Context;

/** The watchlist page of view 790429698 ("ZXGV5"): the V4 watchlist page. */
public class UIHbHqZxgView extends UIXcHqZxgView {
    public UIHbHqZxgView(Context context) {
        super(context);
    }
}
