/*
 * Abstract base for the right-hand panel of the single-security screen: subclasses supply the root
 * view, data update hooks, security info and price listener, while notification and lifecycle
 * hooks default to doing nothing.
 */
package com.syvitix.hq.subRightView;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.ViewExV3.UIFstRightViewL2LRExV3;
import com.syvitix.hq.tdxGlobalFuncs.IniFileFunc;

/**
 * 个股右侧区域视图基类
 */
public abstract class RightBaseView {

    public static int RIGHT_MARGINS = 3; // 右侧区域间隔
    public static float RIGHT_WIDTH_RATIO = 0.3f; // 右侧区域占比

    /**
     * Computed on each call from the big-font setting, giving 0.365 in big-font style and 0.3
     * otherwise; it does not read RIGHT_WIDTH_RATIO.
     */
    public static float getRightWidthRatio() {
        float ratio = 0.3f;
        if (IniFileFunc.IsHqBigFontStyle()) { // 大字体
            ratio = 0.365f;
        }

        return ratio;
    }

    protected Context mContext;
    protected LinearLayout mLayout;

    public RightBaseView(Context context) {
        mContext = context;
    }

    public abstract View GetShowView();

    public abstract void GetXxpkUpdate();

    public abstract void GetTickUpdate();

    public abstract void SetZqInfo(int setcode, String szCode, String szzqmc);

    public abstract void SetOnPriceListener(UIFstRightViewL2LRExV3.OnPriceListener listener);

    public void ProcessHQDataMaintainNotify(String tdxdata) {
    }

    public void ProcessTdxPzxxRecHqdata(Message msg) {
    }

    public void tdxActivity() {
    }

    public void tdxUnActivity() {
    }

    public void ExitView() {
    }
}
