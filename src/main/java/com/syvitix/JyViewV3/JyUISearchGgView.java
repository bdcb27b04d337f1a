package com.syvitix.JyViewV3;

import android.content.Context;

import com.syvitix.View.tdxWebJySearchGgView;

/** The stock search of the trade pages (view 1377959936). */
public class JyUISearchGgView extends tdxWebJySearchGgView {

    public JyUISearchGgView(Context context) {
        super(context);
    }
}
