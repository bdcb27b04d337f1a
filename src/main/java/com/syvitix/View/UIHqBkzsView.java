package com.syvitix.View;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxColorSetV2;

/**
 * Block index list (views 538968064, 789184512). The core fills the page through the native
 * class CUIHqBkzsView; here it gets its frame.
 */
public class UIHqBkzsView extends UIViewBase {
    public UIHqBkzsView(Context context) {
        super(context);
        mNativeClass = "CUIHqBkzsView";
        mPhoneTobBarTxt = "板块指数";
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
