package com.syvitix.ViewV3;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxColorSetV2;

/**
 * Block movement list (view 795213824). The core fills the page through the native
 * class CUIHqBkydViewV3; here it gets its frame.
 */
public class UIHqBkydViewV3 extends UIViewBase {
    public UIHqBkydViewV3(Context context) {
        super(context);
        mNativeClass = "CUIHqBkydViewV3";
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
