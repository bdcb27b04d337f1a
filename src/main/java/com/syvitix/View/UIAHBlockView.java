package com.syvitix.View;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxColorSetV2;

/**
 * A+H share comparison list (view 792723456). The core fills the page through the native
 * class CUIAHBlockView; here it gets its frame.
 */
public class UIAHBlockView extends UIViewBase {
    public UIAHBlockView(Context context) {
        super(context);
        mNativeClass = "CUIAHBlockView";
        mPhoneTobBarTxt = "AH股";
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
