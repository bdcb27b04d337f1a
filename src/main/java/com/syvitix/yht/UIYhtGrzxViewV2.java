package com.syvitix.yht;

import android.content.Context;

/** 个人中心 of the unified account (view 1661272064): the account, its name, logging out. */
public class UIYhtGrzxViewV2 extends UIYhtZhglView {

    public UIYhtGrzxViewV2(Context context) {
        super(context);
        mstrTitle = "个人中心";
    }
}
