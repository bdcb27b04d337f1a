package com.syvitix.HqTxbj;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;

/**
 * The option T board's settings page (view 771948544): the core lays out the column choices
 * through the native class CUIHqqqkSetView; here it gets its frame.
 */
public class UIHqqqkSetView extends UIViewBase {

    public UIHqqqkSetView(Context context) {
        super(context);
        mNativeClass = "CUIHqqqkSetView";
        mPhoneTobBarTxt = tdxAppFuncs.getInstance().ConvertJT2FT("T型报价设置");
        mbUseZdyTitle = true;
    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(tdxColorSetV2.getInstance().GetScQQTColor("BackColor"));
        SetShowView(layout);
        return layout;
    }
}
