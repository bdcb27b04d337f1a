package com.syvitix.View;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxColorSetV2;

/**
 * System settings page (views 542113792, 789315584). The core fills the page through the native
 * class CUISysSetView; here it gets its frame.
 */
public class UISysSetView extends UIViewBase {
    public UISysSetView(Context context) {
        super(context);
        mNativeClass = "CUISysSetView";
        mPhoneTobBarTxt = "系统设置";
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
