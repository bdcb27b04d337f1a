package com.syvitix.HqggV2;

import android.content.Context;

/**
 * The stock page's note line (registration, VIE, profit state, voting rights); its colours and
 * sizes come from the item's domains when the item names them.
 */
public class UIHqggTipBarViewV3 extends UIHqggTipBarViewZszqV3 {
    public UIHqggTipBarViewV3(Context context) {
        super(context);
    }
}
