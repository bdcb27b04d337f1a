package com.syvitix.View;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxColorSetV2;

/**
 * Scan result warning (view 1896415232). The core fills the page through the native
 * class CUIZxingWarnIng; here it gets its frame.
 */
public class UIZxingWarnIng extends UIViewBase {
    public UIZxingWarnIng(Context context) {
        super(context);
        mNativeClass = "CUIZxingWarnIng";
        mPhoneTobBarTxt = "扫码提示";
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
