package com.syvitix.yht;

import android.content.Context;

/** Setting a password for an account that logged in by SMS code (view 1896022016). */
public class UISetPsswordView extends UIYhtXgmmView {

    public UISetPsswordView(Context context) {
        super(context);
        mstrTitle = "设置密码";
    }

    @Override
    protected boolean AskOldPassword() {
        return false;
    }
}
