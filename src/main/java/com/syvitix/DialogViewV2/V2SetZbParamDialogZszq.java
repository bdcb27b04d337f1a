package com.syvitix.DialogViewV2;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxColorSetV2;

/**
 * Indicator parameter dialog, second style (view 794951680). The core fills the page through the native
 * class CV2SetZbParamDialogZszq; here it gets its frame.
 */
public class V2SetZbParamDialogZszq extends UIViewBase {
    public V2SetZbParamDialogZszq(Context context) {
        super(context);
        mNativeClass = "CV2SetZbParamDialogZszq";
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
