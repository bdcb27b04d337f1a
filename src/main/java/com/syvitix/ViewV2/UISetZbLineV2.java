package com.syvitix.ViewV2;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxColorSetV2;

/**
 * Indicator line setting (view 793182208). The core fills the page through the native
 * class CUISetZbLineV2; here it gets its frame.
 */
public class UISetZbLineV2 extends UIViewBase {
    public UISetZbLineV2(Context context) {
        super(context);
        mNativeClass = "CUISetZbLineV2";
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
