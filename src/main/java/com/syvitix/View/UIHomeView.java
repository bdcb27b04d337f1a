package com.syvitix.View;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxColorSetV2;

/**
 * Home page (view 537526272). The core fills the page through the native
 * class CUIHomeView; here it gets its frame.
 */
public class UIHomeView extends UIViewBase {
    public UIHomeView(Context context) {
        super(context);
        mNativeClass = "CUIHomeView";
        mPhoneTobBarTxt = "首页";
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
