package com.syvitix.yht;

import android.content.Context;

/** Registration of the care version (large text, view 1897070592). */
public class UIYhtGhzcView extends UIYhtZcView {

    public UIYhtGhzcView(Context context) {
        super(context);
        mstrTitle = "注册统一账号(关怀版)";
    }
}
