/*
 * Stacks the multi-day chart above a row that holds a ten-level order book and a tick list, and
 * shows that row only in style 1. The constructor builds both controls on the same native view and
 * handler, lays them out, then applies the style from the bundle. SetZqInfo passes the stock to
 * the chart through the parent class and then to both controls. onHqRefresh asks for their data
 * only while style 1 is set, and price taps on the order book go to the OnPriceListener.
 */
package com.syvitix.ViewV2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.View.UITickView;
import com.syvitix.View.UIXxpkViewEx;

/**
 * The multi-day minute chart of the level-2 page: the chart of UIDrFstAreaViewV2 in level-2 style
 * and, in the second style (SetShowStyle 1), the ten-level order book and the ticks under it. A
 * tap on a price of the order book goes to the price listener.
 */
public class UIDrFstAreaViewLevel2 extends UIDrFstAreaViewV2 {
    /**
     * Gets the two strings the order book reports for a tapped price, price first and side second,
     * in the order of the OnPriceClick parameters.
     */
    public interface OnPriceListener {
        void OnPriceClick(String code, String domain);
    }

    private final LinearLayout mLayout, mBottomLayout;
    private final UIXxpkViewEx mDwView;
    private final UITickView mTickView;
    private OnPriceListener mOnPriceListener;
    private int mStyle = 0;
    private int mHeight = 0;

    public UIDrFstAreaViewLevel2(int viewType, long nativeView, Handler handler, Context context, UIViewBase parent, Bundle bundle) {
        super(viewType, nativeView, handler, context, parent, bundle);
        mDrFst.SetSupL2UI();
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetGGKColor("BackColor"));
        mDwView = new UIXxpkViewEx(context, 10);
        mDwView.InitControl(2, nativeView, handler, context, parent);
        mDwView.SetOnPkClickListener(new UIXxpkViewEx.OnPkClickListener() {
            @Override
            public void OnClick(String szPrice, String szSide) {
                // A tap is dropped when no listener is set.
                if (mOnPriceListener != null) mOnPriceListener.OnPriceClick(szPrice, szSide);
            }
        });
        mTickView = new UITickView(context);
        mTickView.InitControl(3, nativeView, handler, context, parent);
        mBottomLayout = new LinearLayout(context);
        // The order book takes a fixed 65% of the app width, for example 650 px of 1000. The tick
        // list has width 0 and weight 1, so it fills the rest of the row.
        mBottomLayout.addView(mDwView.GetAddView(), new LinearLayout.LayoutParams((int) (tdxAppFuncs.getInstance().GetWidth() * 0.65), LinearLayout.LayoutParams.MATCH_PARENT));
        mBottomLayout.addView(mTickView.GetAddView(), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        // The chart and the bottom row both have height 0 and weight 1, so they split the height
        // evenly while the row is visible. Once the row is GONE, the chart gets all of it.
        mLayout.addView(mDrFst, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        mLayout.addView(mBottomLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        // This must come after mBottomLayout is built, because SetShowStyle changes its
        // visibility. A missing bundle or key gives style 0, which shows the chart alone.
        if (bundle != null) SetShowStyle(bundle.getInt("GgfxStyle", 0));
        else SetShowStyle(0);
    }

    @Override
    public View GetAddView() {
        return mLayout;
    }

    public void SetOnPriceListener(OnPriceListener listener) {
        mOnPriceListener = listener;
    }

    public void SetShowStyle(int style) {
        mStyle = style;
        mDrFst.SetL2UIStyle(style);
        mBottomLayout.setVisibility(style == 1 ? View.VISIBLE : View.GONE);
        // Entering style 1 requests ticks and the order book at once, because requests were
        // skipped while the row was hidden, even if the stock changed.
        if (style == 1) onHqRefresh();
    }

    public void SetHeight(boolean bAutoFix, int height) {
        mHeight = Math.max(0, height);
    }

    public void GetTickUpdate() {
        mTickView.OnCtrlNotify(268464173, null);
    }

    public void GetXxpkUpdate() {
        mDwView.OnCtrlNotify(268464173, null);
    }

    @Override
    public void ResetRefreshTimer() {
        super.ResetRefreshTimer();
        mDrFst.ResetRefreshTimer();
        mTickView.ResetRefreshTimer();
        mDwView.ResetRefreshTimer();
    }

    @Override
    public void SetZqInfo(int setcode, String code, String name) {
        super.SetZqInfo(setcode, code, name);
        // Uses the fields the parent has just set, so a null code or name reaches both controls as
        // an empty string.
        mDwView.SetZqInfo(mSetcode, mszCode, mszZqmc);
        mTickView.SetZqInfo(mSetcode, mszCode, mszZqmc);
        onHqRefresh();
    }

    public void onHqRefresh() {
        // Outside style 1 the row is hidden and no tick or order book request is sent.
        if (mStyle != 1) return;
        mTickView.ReqTick();
        mDwView.ReqXxpk();
    }
}
