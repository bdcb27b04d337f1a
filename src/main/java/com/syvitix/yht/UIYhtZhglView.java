/*
 * Shows the logged-in unified account's id and name with a logout button, or a single
 * not-logged-in line when GetYhtZhInfo returns null.
 */
package com.syvitix.yht;

import android.content.Context;
import android.view.View;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.tdxMsgZx.MsgServiceManager;

/** Management of the unified account (view 1661468672): who is logged in, and logging out. */
public class UIYhtZhglView extends UIYhtBaseView {

    public UIYhtZhglView(Context context) {
        super(context);
        mstrTitle = "账号管理";
    }

    @Override
    protected void InitForm(Context context) {
        MsgServiceManager.YhtZhInfo info = GetYhtZhInfo();
        if (info == null) {
            AddText("未登录统一账号");
            return;
        }
        AddText("账号：" + info.mszYhtZh);
        AddText("名称：" + info.mszZhmc);
        AddButton("退出登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the login flag first, then leaves the page with the back action.
                tdxAppFuncs.getInstance().GetMsgServiceManager().SetLoginFlag(false, "");
                ExitByGoBack();
            }
        });
    }
}
