package com.syvitix.JyViewV3;

import android.content.Context;

import com.syvitix.View.UITdxZdyListView;

/** The configured function list of the trade centre (view 792002560). */
public class UITdxZdyListViewJy extends UITdxZdyListView {

    public UITdxZdyListViewJy(Context context) {
        super(context);
    }
}
