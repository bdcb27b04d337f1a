package com.syvitix.View;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxColorSetV2;

/**
 * Watch-list settings (view 829620224). The core fills the page through the native
 * class CUIZxgSettingView; here it gets its frame.
 */
public class UIZxgSettingView extends UIViewBase {
    public UIZxgSettingView(Context context) {
        super(context);
        mNativeClass = "CUIZxgSettingView";
        mPhoneTobBarTxt = "自选股设置";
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
