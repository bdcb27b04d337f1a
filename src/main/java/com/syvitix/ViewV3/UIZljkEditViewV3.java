/*
 * Settings page drawn by the native core into an empty vertical frame; the Java side names the
 * native class, sets the top bar text and supplies that frame in the theme's background colour.
 */
package com.syvitix.ViewV3;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxColorSetV2;

/**
 * Settings page of the main-force monitor. g_DeepWarnMoreTypeStr names the monitor's alert types
 * by their id (the ids of hqcfg/zljkset.xml); id 0 is unused.
 */
public class UIZljkEditViewV3 extends UIViewBase {
    /**
     * The array holds 33 entries, so valid alert ids run from 1 to 32; an id outside 0 to 32
     * throws ArrayIndexOutOfBoundsException.
     */
    public static final String[] g_DeepWarnMoreTypeStr = {"",
            "火箭发射", "快速反弹", "高台跳水", "加速下跌", "大笔买入", "大笔卖出", "封涨停板", "封跌停板",
            "打开涨停板", "打开跌停板", "有大买盘", "有大卖盘", "机构买单", "机构卖单", "大幅上涨", "大幅下跌",
            "竞价上涨", "竞价下跌", "向上缺口", "向下缺口", "60日新高", "60日新低", "高开5日线", "低开5日线",
            "尾盘拉升", "尾盘打压", "主力买入", "主力卖出", "放量上攻", "放量下跌", "买一大单", "卖一大单"};

    public UIZljkEditViewV3(Context context) {
        super(context);
        mNativeClass = "CUIZljkEditViewV3";
        mPhoneTobBarTxt = "监控设置";
    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(tdxColorSetV2.getInstance().GetDefaultColor("BackColor"));
        // The same frame is handed to the base class as the shown view and returned to the caller.
        SetShowView(layout);
        return layout;
    }
}
