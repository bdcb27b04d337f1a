/*
 * Builds a form with one query button. A tap first checks that the unified account is logged in,
 * then either shows a toast or asks the controller for the subscribed announcements.
 */
package com.syvitix.yht;

import android.content.Context;
import android.view.View;

/** Query of the announcement alerts subscribed (view 1664090112). */
public class UICxGgTxView extends UIYhtBaseView {
    private UICXGgTxViewController mCtroller = null;

    public UICxGgTxView(Context context) {
        super(context);
        mstrTitle = "公告提醒";
    }

    @Override
    protected void InitForm(Context context) {
        // The controller exists only after InitForm, and the button's handler depends on it.
        mCtroller = new UICXGgTxViewController(context);
        AddButton("查询已订阅的公告提醒", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GetYhtZhInfo() == null) {
                    ToastTs("请先登录统一账号");
                    return;
                }
                mCtroller.CMSGetStockSubscribes();
            }
        });
    }
}
