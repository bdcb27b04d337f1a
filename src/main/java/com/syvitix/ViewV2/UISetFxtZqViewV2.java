package com.syvitix.ViewV2;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxColorSetV2;

/**
 * K-line period setting (view 792854528). The core fills the page through the native
 * class CUISetFxtZqViewV2; here it gets its frame.
 */
public class UISetFxtZqViewV2 extends UIViewBase {
    public UISetFxtZqViewV2(Context context) {
        super(context);
        mNativeClass = "CUISetFxtZqViewV2";
    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(tdxColorSetV2.getInstance().GetDefaultColor("BackColor"));
        SetShowView(layout);
        return layout;
    }
}
