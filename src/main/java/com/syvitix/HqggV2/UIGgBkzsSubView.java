package com.syvitix.HqggV2;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.tdxColorSetV2;

/**
 * The stock page's sector ranking area (view 1913520128, "GGPHB"): the sectors the stock belongs
 * to, drawn by the core through the native class CUIGgBkzsSubView.
 */
public class UIGgBkzsSubView extends UIHqggChildViewBase {

    public UIGgBkzsSubView(Context context) {
        super(context);
        mNativeClass = "CUIGgBkzsSubView";
    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(tdxColorSetV2.getInstance().GetTdxColorSet("GGK", "BackColor"));
        SetShowView(layout);
        return layout;
    }

    @Override
    protected void SetZqInfo(int nSetcode, String Code, String Zqmc) {
    }
}
