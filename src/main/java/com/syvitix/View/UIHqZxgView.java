package com.syvitix.View;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxColorSetV2;

/**
 * Watch list (view 537329664). The core fills the page through the native
 * class CUIHqZxgView; here it gets its frame.
 */
public class UIHqZxgView extends UIViewBase {
    public UIHqZxgView(Context context) {
        super(context);
        mNativeClass = "CUIHqZxgView";
        mPhoneTobBarTxt = "自选股";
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
