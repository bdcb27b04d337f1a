package com.syvitix.ViewV2;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxColorSetV2;

/**
 * Stock guide page (view 795017216). The core fills the page through the native
 * class CUITdxGgydView; here it gets its frame.
 */
public class UITdxGgydView extends UIViewBase {
    public UITdxGgydView(Context context) {
        super(context);
        mNativeClass = "CUITdxGgydView";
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
