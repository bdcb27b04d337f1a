package com.syvitix.View;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxColorSetV2;

/**
 * News content of the stock page (view 788856832). The core fills the page through the native
 * class CUIHqggZxContView; here it gets its frame.
 */
public class UIHqggZxContView extends UIViewBase {
    public UIHqggZxContView(Context context) {
        super(context);
        mNativeClass = "CUIHqggZxContView";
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
