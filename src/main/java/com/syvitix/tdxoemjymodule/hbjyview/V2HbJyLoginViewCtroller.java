package com.syvitix.tdxoemjymodule.hbjyview;

import android.content.Context;

import com.syvitix.jyViewV2.V2JyLoginViewCtroller;

/** Login controller of the HB broker's silent login page (its guomi and auto-login flags). */
public class V2HbJyLoginViewCtroller extends V2JyLoginViewCtroller {

    public V2HbJyLoginViewCtroller(Context context) {
        super(context);
    }
}
