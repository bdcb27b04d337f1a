package com.syvitix.View;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxColorSetV2;

/**
 * Watch-list editor (view 654311424). The core fills the page through the native
 * class CUIHqZxgEditView; here it gets its frame.
 */
public class UIHqZxgEditView extends UIViewBase {
    public UIHqZxgEditView(Context context) {
        super(context);
        mNativeClass = "CUIHqZxgEditView";
        mPhoneTobBarTxt = "编辑自选";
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
