package com.syvitix.View;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxColorSetV2;

/**
 * Stocks of one block index (view 543162368). The core fills the page through the native
 * class CUIHqBkzsSubView; here it gets its frame.
 */
public class UIHqBkzsSubView extends UIViewBase {
    public UIHqBkzsSubView(Context context) {
        super(context);
        mNativeClass = "CUIHqBkzsSubView";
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
