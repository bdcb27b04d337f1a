package com.syvitix.yht;

import android.content.Context;

/** 个人资料 of the unified account (view 1666187264): the account, its name, logging out. */
public class UIGrzlView extends UIYhtZhglView {

    public UIGrzlView(Context context) {
        super(context);
        mstrTitle = "个人资料";
    }
}
