package com.syvitix.ViewV3;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxColorSetV2;

/**
 * Main-force monitor settings, second style (view 829751296). The core fills the page through the native
 * class CUIZljkSetViewZszqV3; here it gets its frame.
 */
public class UIZljkSetViewZszqV3 extends UIViewBase {
    public UIZljkSetViewZszqV3(Context context) {
        super(context);
        mNativeClass = "CUIZljkSetViewZszqV3";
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
