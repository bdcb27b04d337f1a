package com.syvitix.jyViewV2;

import android.content.Context;

/** The connection settings page (host choice) of the V3 frame; its host picker reports here. */
public class tdxV2LJSZViewEx extends tdxV2LJSZView {

    /** A host chosen: the kind of host (nKey), its name and id. */
    public interface OnSeleZZSZListener {
        void setOnSeleZZSZListener(int nKey, String name, String id);
    }

    public tdxV2LJSZViewEx(Context context) {
        super(context);
    }
}
