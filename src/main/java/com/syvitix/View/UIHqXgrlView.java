package com.syvitix.View;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxColorSetV2;

/**
 * New share calendar (view 790560768). The core fills the page through the native
 * class CUIHqXgrlView; here it gets its frame.
 */
public class UIHqXgrlView extends UIViewBase {
    public UIHqXgrlView(Context context) {
        super(context);
        mNativeClass = "CUIHqXgrlView";
        mPhoneTobBarTxt = "新股日历";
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
