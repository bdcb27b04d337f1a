/*
 * Centred status bar holding a spinner and a no-data label. It starts with the spinner showing and
 * the label hidden, and setNoResultHintView switches between the two.
 */
package com.galrero.pbmobile.trade.optionandstockpages.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galrero.uimanager.data.theme.PbThemeManager;

/**
 * 期权下单页列表上的请求状态条：请求中显示进度，查询无结果时显示“暂无数据”
 */
public class PbOptionTradeDataStusBar extends LinearLayout {

    private ProgressBar mProgress;
    private TextView mNoResult;

    public PbOptionTradeDataStusBar(Context context) {
        this(context, null);
    }

    public PbOptionTradeDataStusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        mProgress = new ProgressBar(context);
        mNoResult = new TextView(context);
        mNoResult.setText("暂无数据");
        mNoResult.setVisibility(GONE);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mNoResult, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        resetTextColor();
    }

    /**
     * 显示无结果提示时不显示进度
     */
    public void setNoResultHintView(int visibility) {
        // Passing VISIBLE shows the label and removes the spinner; INVISIBLE or GONE hides the
        // label and shows the spinner again, so one of the two is always on screen.
        mNoResult.setVisibility(visibility);
        mProgress.setVisibility(visibility == View.VISIBLE ? GONE : VISIBLE);
    }

    public void resetTextColor() {
        // The theme colour is read at call time, so calling this again after a theme change
        // recolours the label.
        mNoResult.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
    }
}
