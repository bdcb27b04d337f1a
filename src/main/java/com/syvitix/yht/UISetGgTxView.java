package com.syvitix.yht;

import android.content.Context;

/** 设置公告推送 of the unified account (view 1661992960); the account must be logged in. */
public class UISetGgTxView extends UIYhtBaseView {

    public UISetGgTxView(Context context) {
        super(context);
        mstrTitle = "设置公告推送";
    }

    @Override
    protected void InitForm(Context context) {
        AddText(GetYhtZhInfo() == null ? "请先登录统一账号" : "统一账号：" + GetYhtZhInfo().mszYhtZh);
    }
}
