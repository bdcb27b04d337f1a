package com.syvitix.webzx;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxColorSetV2;

/**
 * Editing of the web news columns (view 791216128). The core fills the page through the native
 * class CUIWebZxEditView; here it gets its frame.
 */
public class UIWebZxEditView extends UIViewBase {
    public UIWebZxEditView(Context context) {
        super(context);
        mNativeClass = "CUIWebZxEditView";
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
