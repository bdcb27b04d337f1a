package com.syvitix.JyViewV3;

import android.content.Context;

import com.syvitix.jyViewV2.tdxV2LJSZViewNew;

/** Change of the connected hosts (function ZZSZGH) in the V3 frame. */
public class V3JyLJSZGhView extends tdxV2LJSZViewNew {

    public V3JyLJSZGhView(Context context) {
        super(context);
    }
}
