package com.syvitix.yht;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxFWRootView;
import com.syvitix.tdxMsgZx.MsgServiceManager;

/**
 * 个人中心 of the unified account (view 1661272064), the frame's side menu: logged out, rows to log
 * in and to register; logged in, the account, its name, rows to change the password and the phone,
 * and logging out. A row closes the menu and opens its page; the menu is built anew each time it
 * is shown.
 */
public class UIYhtGrzxViewV2 extends UIYhtZhglView {

    public UIYhtGrzxViewV2(Context context) {
        super(context);
        mstrTitle = "个人中心";
    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);
        FrameLayout menu = new FrameLayout(context) {
            @Override
            protected void onVisibilityChanged(View changedView, int visibility) {
                super.onVisibilityChanged(changedView, visibility);
                if (visibility == VISIBLE && mForm != null) {
                    mForm.removeAllViews();
                    AddText(mstrTitle);
                    InitForm(getContext());
                }
            }
        };
        menu.setBackgroundColor(Color.WHITE);
        menu.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        menu.addView(mForm);
        SetShowView(menu);
        return menu;
    }

    @Override
    protected void InitForm(Context context) {
        MsgServiceManager.YhtZhInfo info = GetYhtZhInfo();
        if (info == null) {
            AddText("未登录统一账号");
            AddRow("登录", 1661140992);
            AddRow("注册", 1661206528);
            return;
        }
        AddText("账号：" + info.mszYhtZh);
        AddText("名称：" + info.mszZhmc);
        AddRow("修改密码", 1661337600);
        AddRow("修改手机号", 1661403136);
        AddButton("退出登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tdxAppFuncs.getInstance().GetMsgServiceManager().SetLoginFlag(false, "");
                tdxFWRootView.getInstance().GetSlidingMenu().toggle();
            }
        });
    }

    /** A row that closes the menu and opens its page. */
    private void AddRow(String text, final int viewId) {
        AddButton(text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tdxFWRootView.getInstance().GetSlidingMenu().toggle();
                tdxAppFuncs.getInstance().OpenMainView(viewId, 2, null);
            }
        });
    }
}
