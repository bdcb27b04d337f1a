package com.syvitix.View;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxColorSetV2;

/**
 * Leading blocks (view 790626304). The core fills the page through the native
 * class CUIHqLzbkxxView; here it gets its frame.
 */
public class UIHqLzbkxxView extends UIViewBase {
    public UIHqLzbkxxView(Context context) {
        super(context);
        mNativeClass = "CUIHqLzbkxxView";
        mPhoneTobBarTxt = "领涨板块";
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
