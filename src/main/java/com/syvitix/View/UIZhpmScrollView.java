package com.syvitix.View;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxColorSetV2;

/**
 * Overall ranking page (view 789118976). The core fills the page through the native
 * class CUIZhpmScrollView; here it gets its frame.
 */
public class UIZhpmScrollView extends UIViewBase {
    public UIZhpmScrollView(Context context) {
        super(context);
        mNativeClass = "CUIZhpmScrollView";
        mPhoneTobBarTxt = "综合排名";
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
