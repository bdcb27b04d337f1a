package com.syvitix.yht;

import android.content.Context;

/** 订阅推送 of the unified account (view 1661534208); the account must be logged in. */
public class UIDyTxView extends UIYhtBaseView {

    public UIDyTxView(Context context) {
        super(context);
        mstrTitle = "订阅推送";
    }

    @Override
    protected void InitForm(Context context) {
        AddText(GetYhtZhInfo() == null ? "请先登录统一账号" : "统一账号：" + GetYhtZhInfo().mszYhtZh);
    }
}
