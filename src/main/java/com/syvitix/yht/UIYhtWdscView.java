package com.syvitix.yht;

import android.content.Context;

/** 我的收藏 of the unified account (view 1669332992); the account must be logged in. */
public class UIYhtWdscView extends UIYhtBaseView {

    public UIYhtWdscView(Context context) {
        super(context);
        mstrTitle = "我的收藏";
    }

    @Override
    protected void InitForm(Context context) {
        AddText(GetYhtZhInfo() == null ? "请先登录统一账号" : "统一账号：" + GetYhtZhInfo().mszYhtZh);
    }
}
