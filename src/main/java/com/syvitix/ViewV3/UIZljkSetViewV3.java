package com.syvitix.ViewV3;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxColorSetV2;

/**
 * Main-force monitor settings (view 829685760). The core fills the page through the native
 * class CUIZljkSetViewV3; here it gets its frame.
 */
public class UIZljkSetViewV3 extends UIViewBase {
    public UIZljkSetViewV3(Context context) {
        super(context);
        mNativeClass = "CUIZljkSetViewV3";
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
