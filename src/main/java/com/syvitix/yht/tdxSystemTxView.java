package com.syvitix.yht;

import android.content.Context;

/** 系统通知 of the unified account (view 1896087552); the account must be logged in. */
public class tdxSystemTxView extends UIYhtBaseView {

    public tdxSystemTxView(Context context) {
        super(context);
        mstrTitle = "系统通知";
    }

    @Override
    protected void InitForm(Context context) {
        AddText(GetYhtZhInfo() == null ? "请先登录统一账号" : "统一账号：" + GetYhtZhInfo().mszYhtZh);
    }
}
