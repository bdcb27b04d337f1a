package com.syvitix.yht;

import android.content.Context;

/** 设置资讯订阅 of the unified account (view 1665138688); the account must be logged in. */
public class UISetZxDyView extends UIYhtBaseView {

    public UISetZxDyView(Context context) {
        super(context);
        mstrTitle = "设置资讯订阅";
    }

    @Override
    protected void InitForm(Context context) {
        AddText(GetYhtZhInfo() == null ? "请先登录统一账号" : "统一账号：" + GetYhtZhInfo().mszYhtZh);
    }
}
