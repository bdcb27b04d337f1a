package com.syvitix.View;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxColorSetV2;

/**
 * Scan-to-log-in confirmation for the PC client (view 1896939520). The core fills the page through the native
 * class CUIZxingPcLogin; here it gets its frame.
 */
public class UIZxingPcLogin extends UIViewBase {
    public UIZxingPcLogin(Context context) {
        super(context);
        mNativeClass = "CUIZxingPcLogin";
        mPhoneTobBarTxt = "扫码登录";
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
