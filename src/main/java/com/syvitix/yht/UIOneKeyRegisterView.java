package com.syvitix.yht;

import android.content.Context;

/** One-step registration (view 1895956480): the phone and its SMS code log in, new phones register. */
public class UIOneKeyRegisterView extends UIYhtLoginViewEx {

    public UIOneKeyRegisterView(Context context) {
        super(context);
        mstrTitle = "手机号一键登录/注册";
    }
}
