/*
 * A lazily created singleton that sets a layout's bottom margin so the layout sits above a trade
 * panel and a bottom bar. Each method adds two heights: the panel's freshly measured height, or 0
 * when the panel is null or not shown, and the bottom bar's current measured height.
 */
package com.galrero.pbmobile.customui.hqdetail;

import android.view.View;
import android.widget.RelativeLayout;

import com.galrero.pbmobile.customui.quick.PbLineTradeEditWindow;

public class PbHqDetailViewTools
{
    private static PbHqDetailViewTools mPbHqDetailTools;

    private PbHqDetailViewTools()
    {
    }

    public static PbHqDetailViewTools getInstance()
    {
        if(mPbHqDetailTools == null)
            mPbHqDetailTools = new PbHqDetailViewTools();
        return mPbHqDetailTools;
    }

    /**
     * 竖屏快捷交易界面和底部按钮自适应
     * @param layout 要调整的布局
     * @param pbQuickTradeView 快捷交易的布局
     * @param pbBottomBarButton 底部布局
     */
    public void adjustLayoutParamsForQuickTrade(final View layout, final View pbQuickTradeView, View pbBottomBarButton)
    {
        // The layout must sit inside a RelativeLayout, or this cast throws.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();

        int height = 0;
        if (pbQuickTradeView != null && pbQuickTradeView.getVisibility() == View.VISIBLE)
        {
            // measure(0, 0) passes UNSPECIFIED specs, so the panel reports its natural height even
            // before layout. The bottom bar is not measured here and must already have been
            // measured. For example, a 120 px panel plus a 56 px bar gives a margin of 176 px.
            pbQuickTradeView.measure(0, 0);
            height = pbQuickTradeView.getMeasuredHeight();
        }

        layoutParams.bottomMargin = height + pbBottomBarButton.getMeasuredHeight();

        layout.setLayoutParams(layoutParams);
    }

    public void adjustLayoutParamsForLineTrade(final View layout, final PbLineTradeEditWindow pbQuickTradeView, View pbBottomBarButton)
    {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();

        int height = 0;
        // Whether the panel counts is decided by isShowWindow rather than by View visibility.
        if (pbQuickTradeView != null && pbQuickTradeView.isShowWindow())
        {
            pbQuickTradeView.measure(0, 0);
            height = pbQuickTradeView.getMeasuredHeight();
        }

        layoutParams.bottomMargin = height + pbBottomBarButton.getMeasuredHeight();

        layout.setLayoutParams(layoutParams);
    }
}
