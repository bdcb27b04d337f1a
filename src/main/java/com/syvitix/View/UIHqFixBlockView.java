package com.syvitix.View;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxColorSetV2;

/**
 * Fixed block list (view 789381120). The core fills the page through the native
 * class CUIHqFixBlockView; here it gets its frame.
 */
public class UIHqFixBlockView extends UIViewBase {
    public UIHqFixBlockView(Context context) {
        super(context);
        mNativeClass = "CUIHqFixBlockView";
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
