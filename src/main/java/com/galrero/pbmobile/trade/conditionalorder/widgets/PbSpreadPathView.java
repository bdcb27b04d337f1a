/*
 * Reuses the slope view's drawing for the spread screen. It swaps in spread bitmaps, moves the
 * boxes and identifier label, labels the lower box as the locked spread and gives it one fixed
 * colour. Both constructors turn on start-on-create and preset the upper text.
 */
package com.galrero.pbmobile.trade.conditionalorder.widgets;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

/**
 * 套利界面的斜线
 * 文字框位置与普通斜线不同，下方文字框显示锁定价差
 */
public class PbSpreadPathView extends PbSlopePathView {
    public PbSpreadPathView(Context context) {
        super(context);
        // Keeps the upper box always visible. monitorPrice is assigned after super, so the
        // constructor's text replaces any demo text set during setParams.
        setStartMonitorWhenCreated(true);
        monitorPrice = "确认时的最新价";
    }

    public PbSpreadPathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStartMonitorWhenCreated(true);
        monitorPrice = "确认时的最新价";
    }

    @Override
    protected void setSlopeBitmap() {
        if (fallback) {
            slopeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pb_con_slope_fallback_spread);
        } else {
            slopeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pb_con_slope_bounce_spread);
        }
    }

    @Override
    public void setMonitorPrice(String monitorPrice) {
        this.monitorPrice = monitorPrice;
        invalidate();
    }

    @Override
    protected String getMonitorPrice() {
        return monitorPrice;
    }

    @Override
    protected float getR2Left() {
        return PbViewTools.dip2px(245F) * getHeightRatio();
    }

    @Override
    protected float getR1Top() {
        if (fallback) {
            return PbViewTools.dip2px(40F) * getHeightRatio();
        } else {
            return PbViewTools.dip2px(50F) * getHeightRatio();
        }
    }

    @Override
    protected float getR2Top() {
        if (fallback) {
            return PbViewTools.dip2px(64F) * getHeightRatio();
        } else {
            return PbViewTools.dip2px(25F) * getHeightRatio();
        }
    }

    @Override
    protected String getTotalPriceString() {
        return "锁定价差 " + grandTotalPrice;
    }

    @Override
    protected int getR2BGColor() {
        return PbThemeManager.getInstance().getColorById("c_21_4");
    }

    @Override
    protected int getIdentifierTextTop() {
        if (fallback) {
            // 回撤
            return (int) (PbViewTools.dip2px(0) * getHeightRatio());
        } else {
            return (int) (PbViewTools.dip2px(88) * getHeightRatio());
        }
    }

    @Override
    protected int getIdentifierTextLeft() {
        return (int) (PbViewTools.dip2px(200) * getHeightRatio());
    }
}
