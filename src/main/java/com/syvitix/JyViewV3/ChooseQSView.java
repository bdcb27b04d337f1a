package com.syvitix.JyViewV3;

import android.content.Context;

import com.syvitix.jyView.UIJyXzqsView;

/** Choice of the broker to trade with (view 1897005056). */
public class ChooseQSView extends UIJyXzqsView {

    public ChooseQSView(Context context) {
        super(context);
    }
}
