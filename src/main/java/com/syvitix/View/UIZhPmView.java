package com.syvitix.View;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxColorSetV2;

/**
 * Overall ranking (view 540016640). The core fills the page through the native
 * class CUIZhPmView; here it gets its frame.
 */
public class UIZhPmView extends UIViewBase {
    public UIZhPmView(Context context) {
        super(context);
        mNativeClass = "CUIZhPmView";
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
