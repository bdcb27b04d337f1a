package com.syvitix.View;

import android.content.Context;

/**
 * Stock search of the credit trade views (view 1396965376): the trade search view
 * tdxWebJySearchGgView.
 */
public class UIXySearchGgView extends tdxWebJySearchGgView {
    public UIXySearchGgView(Context context) {
        super(context);
    }
}
