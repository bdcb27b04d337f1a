/*
 * Builds a page around one mobileFst control in a vertical root. In phone style, a UIPhoneHqBar
 * top bar comes first, followed by a relative container in which the control fills the space and a
 * UIFlagBar is pinned to the bottom over it. Outside phone style the container holds only the
 * control. In phone style, flings with direction 1 or 2 are also sent to the root view as
 * notifications.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.toolbar.UIFlagBar;
import com.syvitix.toolbar.UIPhoneHqBar;

public class UIHqFstView extends UIViewBase {
    /**
     * Added to mViewType to form the control's type, and also used as the control's view id.
     */
    private static final int UIHQFSTVIEW_FST = 1;
    private mobileFst mHqfst = null;


    public UIHqFstView(Context pContext) {
        super(pContext);
        mNativeClass = "CUIHqFstView";
        mPhoneTobBarTxt = "分时图";
        mPhoneTopbarType=11;
    }

    @Override
    public View InitView(Handler pHandle, Context pContext) {
        super.InitView(pHandle, pContext);
        mHandler = pHandle;
        LinearLayout RootLayout = new LinearLayout(pContext);
        RootLayout.setOrientation(LinearLayout.VERTICAL);
        SetShowView(RootLayout);
        LinearLayout.LayoutParams lpFull = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mHqfst = new mobileFst(pContext);
        // The control is initialized with this view as owner and the native view pointer before it
        // is laid out.
        mHqfst.InitControl(mViewType + UIHQFSTVIEW_FST, nNativeViewPtr, pHandle, pContext, this);
        mHqfst.setId(UIHQFSTVIEW_FST);
        mHqfst.setLayoutParams(lpFull);

        //行情顶部条
        LinearLayout.LayoutParams lpTopBar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                tdxAppFuncs.getInstance().GetCtrlHeight());
        lpTopBar.bottomMargin = 2;
        UIPhoneHqBar hqTopBar = new UIPhoneHqBar(pContext, pHandle);


        if (tdxAppFuncs.getInstance().IsPhoneStyle())
            RootLayout.addView(hqTopBar.InitView(pHandle, pContext), lpTopBar);

        RelativeLayout containerLayout = new RelativeLayout(pContext);

        containerLayout.addView(mHqfst, lpFull);

        //标记条
        RelativeLayout.LayoutParams lpFlagBar = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (15 * tdxAppFuncs.getInstance().GetVRate()));
        // -1 is RelativeLayout.TRUE, which pins the bar to the container's bottom edge so it
        // overlays the lower part of the control.
        lpFlagBar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        UIFlagBar floatFlagBar = new UIFlagBar(pContext, pHandle);
        floatFlagBar.SetCurFlagNum(0);
        if (tdxAppFuncs.getInstance().IsPhoneStyle()) {
            containerLayout.addView(floatFlagBar.InitView(pHandle, pContext), lpFlagBar);
        }

        RootLayout.addView(containerLayout, lpFull);

        RootLayout.setBackgroundColor(Color.BLACK);
        return RootLayout;
    }

    /**
     * Passes straight to the control, so InitView must have run first to create mHqfst.
     */
    public void ResetCurStk()
    {
        mHqfst.ResetCurStk();
    }

    @Override
    protected void OnFlingGesture(int direction)
    {
        // Only directions 1 and 2 send a notification, each with its own codes and an argument of
        // 1. Other directions, and non-phone style, get only the base handling.
        super.OnFlingGesture(direction);
        if (tdxAppFuncs.getInstance().IsPhoneStyle())
        {
            switch (direction)
            {
                case 1:
                {
                    tdxAppFuncs.getInstance().GetRootView().SendNotify(268464130, 537657344, 1, 0L);
                }
                break;
                case 2:
                {
                    tdxAppFuncs.getInstance().GetRootView().SendNotify(268464130, 549453824, 1, 0L);
                }
                break;
            }
        }
    }
}
