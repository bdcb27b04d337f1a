package com.syvitix.View;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxColorSetV2;

/**
 * Version information page (view 268697600). The core fills the page through the native
 * class CUIVersionInfoView; here it gets its frame.
 */
public class UIVersionInfoView extends UIViewBase {
    public UIVersionInfoView(Context context) {
        super(context);
        mNativeClass = "CUIVersionInfoView";
        mPhoneTobBarTxt = "版本信息";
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
