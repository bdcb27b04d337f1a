package com.syvitix.ViewV2;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxColorSetV2;

/**
 * K-line window setting (view 794296320). The core fills the page through the native
 * class CUISetFxtCkViewV2; here it gets its frame.
 */
public class UISetFxtCkViewV2 extends UIViewBase {
    public UISetFxtCkViewV2(Context context) {
        super(context);
        mNativeClass = "CUISetFxtCkViewV2";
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
