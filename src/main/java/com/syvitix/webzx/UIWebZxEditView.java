package com.syvitix.webzx;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxColorSetV2;

/**
 * The news columns' edit page (view 791216128): the core lays out the columns through the native
 * class CUIWebZxEditView; here it gets its frame.
 */
public class UIWebZxEditView extends UIViewBase {

    public UIWebZxEditView(Context context) {
        super(context);
        mNativeClass = "CUIWebZxEditView";
        mPhoneTobBarTxt = "资讯栏目编辑";
        mbUseZdyTitle = true;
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
