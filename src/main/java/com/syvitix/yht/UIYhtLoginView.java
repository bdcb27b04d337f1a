package com.syvitix.yht;

import android.content.Context;

/** The unified account login of the older frame (view 268566528), with the token login controller. */
public class UIYhtLoginView extends UIYhtLoginViewEx {

    public UIYhtLoginView(Context context) {
        super(context);
    }

    @Override
    protected UIYhtLoginViewExCtroller CreateCtroller(Context context) {
        return new UIYhtLoginViewCtroller(context);
    }
}
