package com.syvitix.JyGgqqView;

import android.content.Context;
import android.os.Bundle;

import com.syvitix.HqTxbj.UIGgqqViewV2;

/** The option chain (T quote) shown inside the option trade page, for the contract's month. */
public class UIGgqqViewJy extends UIGgqqViewV2 {

    public UIGgqqViewJy(Context context) {
        super(context);
    }

    /** Shows the chain of another underlying or month (bundle "zqdm", "domain", "longmonth"). */
    public void refreshList(Bundle bundle) {
        setBundleData(bundle);
        tdxActivity();
    }
}
