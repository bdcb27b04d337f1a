package com.syvitix.View;

import android.content.Context;

/**
 * The order book with the given number of price levels, beside the level-2 K-line: the order
 * book control of UIXxpkViewZszqEx.
 */
public class UIXxpkViewEx extends UIXxpkViewZszqEx {
    public UIXxpkViewEx(Context context, int bspNum) {
        super(context, bspNum);
    }
}
