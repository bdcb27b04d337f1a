package com.syvitix.HqggV2;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.tdxColorSetV2;

/** A blank strip of the stock page that keeps the areas below aligned; its height is the item's size domain. */
public class UISpaceViewV3 extends UIHqggChildViewBase {

    public UISpaceViewV3(Context context) {
        super(context);
    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);
        LinearLayout layout = new LinearLayout(context);
        layout.setBackgroundColor(tdxColorSetV2.getInstance().GetTdxColorSet("GGK", "BackColor"));
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, GetAreaHeightBySizeDomain()));
        SetShowView(layout);
        return layout;
    }

    @Override
    protected void SetZqInfo(int nSetcode, String Code, String Zqmc) {
    }
}
