package com.syvitix.jyView;

import android.content.Context;

/** The account switch of the Hong Kong mode (XG): the accounts of the host type. */
public class UiJyHkSwitchAccPopWindow extends UIJySwitchAccPopWindow {

    public UiJyHkSwitchAccPopWindow(Context context, int nHostType) {
        super(context, nHostType);
    }
}
