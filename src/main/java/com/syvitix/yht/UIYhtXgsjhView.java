package com.syvitix.yht;

import android.content.Context;

/** 修改手机号 of the unified account (view 1661403136); the account must be logged in. */
public class UIYhtXgsjhView extends UIYhtBaseView {

    public UIYhtXgsjhView(Context context) {
        super(context);
        mstrTitle = "修改手机号";
    }

    @Override
    protected void InitForm(Context context) {
        AddText(GetYhtZhInfo() == null ? "请先登录统一账号" : "统一账号：" + GetYhtZhInfo().mszYhtZh);
    }
}
