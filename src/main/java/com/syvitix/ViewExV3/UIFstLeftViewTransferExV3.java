package com.syvitix.ViewExV3;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.View.mobileFst;

import org.json.JSONObject;

/**
 * The minute chart side of the stock page, picked by style: the stacked chart (style 4, the
 * level-1 page) or the chart over the level-2 part (styles 0 to 3; 0 without that part). Every
 * call goes to the one made.
 */
public class UIFstLeftViewTransferExV3 {
    public static final int STYLE_STACK = 4;
    private UIFstLeftViewStackExV3 mStackView;
    private UIFstLeftViewL2UDExV3 mL2View;

    public UIFstLeftViewTransferExV3(int id, long ptr, Handler handle, Context context, UIViewBase viewBase, int style, Bundle exAttr, JSONObject datas) {
        if (style == STYLE_STACK) mStackView = new UIFstLeftViewStackExV3(id, ptr, handle, context, viewBase, style, exAttr);
        else mL2View = new UIFstLeftViewL2UDExV3(id, ptr, handle, context, viewBase, style, exAttr);
    }

    public View GetShowView() {
        return mStackView != null ? mStackView.GetShowView() : mL2View.GetShowView();
    }

    public mobileFst GetMobileFst() {
        return mStackView != null ? mStackView.GetMobileFst() : mL2View.GetMobileFst();
    }

    public void SetZqInfo(int setcode, String code, String name) {
        if (mStackView != null) mStackView.SetZqInfo(setcode, code, name);
        else mL2View.SetZqInfo(setcode, code, name);
    }

    public void OnNotify(int type, tdxParam param, long context) {
        if (mStackView != null) mStackView.OnNotify(type, param, context);
    }

    public void ProcessHQDataMaintainNotify(String info) {
        if (mStackView != null) mStackView.ProcessHQDataMaintainNotify(info);
        else mL2View.ProcessHQDataMaintainNotify(info);
    }

    public void ExitView() {
        if (mStackView != null) mStackView.ExitView();
        else mL2View.ExitView();
    }
}
