package com.syvitix.View;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxColorSetV2;

/**
 * News list (view 537460736). The core fills the page through the native
 * class CUIHqZxView; here it gets its frame.
 */
public class UIHqZxView extends UIViewBase {
    public UIHqZxView(Context context) {
        super(context);
        mNativeClass = "CUIHqZxView";
        mPhoneTobBarTxt = "资讯";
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
