package com.syvitix.View;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxColorSetV2;

/**
 * Advanced settings page (view 829489152). The core fills the page through the native
 * class CUIAdvancedOptions; here it gets its frame.
 */
public class UIAdvancedOptions extends UIViewBase {
    public UIAdvancedOptions(Context context) {
        super(context);
        mNativeClass = "CUIAdvancedOptions";
        mPhoneTobBarTxt = "高级选项";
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
