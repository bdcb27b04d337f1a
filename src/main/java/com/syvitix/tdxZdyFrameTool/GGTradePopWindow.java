/*
 * Keeps one trade toolbar for the page's whole life and wraps its view in a new PopupWindow each
 * time ShowTradeView opens it, so the stock set through SetStkInfo carries over between openings.
 * ShowTradeView acts as a toggle. If the window is showing, it closes it. Otherwise it places a
 * full-width window, of height GetValueByVRate(50), directly above the anchor. dismissGGTradePop
 * closes only this window, while CloseGgTrade asks the toolbar to close its own popups.
 */
package com.syvitix.tdxZdyFrameTool;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.javaControlV3.V3tdxGgJyToolbar;

/**
 * The quick-trade panel of the stock page's trade tool: the trade bar (buy, sell, cancel, ...)
 * of the current stock, shown above the tool button. A second tap closes it.
 */
public class GGTradePopWindow {
    private final Context mContext;
    private final tdxZdyFrameToolBase mOwnerTool;
    private final V3tdxGgJyToolbar mGgJyToolBar;
    private PopupWindow mPopupWindow;

    public GGTradePopWindow(Context context, tdxZdyFrameToolBase ownerTool) {
        mContext = context;
        mOwnerTool = ownerTool;
        // The toolbar is built once here with the app-wide handler, so every popup this class
        // opens shows this same instance.
        mGgJyToolBar = new V3tdxGgJyToolbar(context, null, tdxAppFuncs.getInstance().GetHandler());
    }

    public V3tdxGgJyToolbar GetGgJyToolBar() {
        return mGgJyToolBar;
    }

    public void SetStkInfo(int setcode, String zqdm) {
        mGgJyToolBar.SetCurCode(zqdm, setcode);
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void ShowTradeView(View anchor, tdxItemInfo itemInfo) {
        if (isShowing()) {
            dismissGGTradePop();
            return;
        }
        if (anchor == null) return;
        View content = mGgJyToolBar.GetShowView();
        // The toolbar's view may still be attached to an earlier popup's container, and a view can
        // have only one parent, so it is detached before being handed to the new window.
        if (content.getParent() instanceof ViewGroup) ((ViewGroup) content.getParent()).removeView(content);
        int height = tdxAppFuncs.getInstance().GetValueByVRate(50);
        mPopupWindow = new PopupWindow(content, tdxAppFuncs.getInstance().GetWidth(), height, true);
        // The transparent background, together with setOutsideTouchable, lets a tap outside the
        // bar dismiss the window.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOutsideTouchable(true);
        int[] loc = new int[2];
        anchor.getLocationInWindow(loc);
        // For example, an anchor whose top is at y=900 with a height of 120 gives y=780, so the
        // bar's bottom meets the anchor's top. An anchor closer to the top than the height is
        // clamped to 0, and the bar then covers the anchor.
        mPopupWindow.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, 0, Math.max(0, loc[1] - height));
    }

    public void dismissGGTradePop() {
        if (isShowing()) mPopupWindow.dismiss();
    }

    public void CloseGgTrade() {
        mGgJyToolBar.ClosePopWindow();
    }
}
