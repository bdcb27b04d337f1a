package com.syvitix.tdxoemjymodule.hbjyview;

import android.content.Context;

import com.syvitix.jyViewV2.V2JyLoginViewCtroller;

/** Login controller of the HB broker's silent login page (its guomi and auto-login flags). */
public class V2HbJyLoginViewCtroller extends V2JyLoginViewCtroller {

    /** Seconds a guomi (SM) connection may take before the login falls back. */
    private int mGuomiConnTimeOut = 0;

    public V2HbJyLoginViewCtroller(Context context) {
        super(context);
    }

    public void _setGuomiConnTimeOut(int nTimeOut) {
        mGuomiConnTimeOut = nTimeOut;
    }
}
